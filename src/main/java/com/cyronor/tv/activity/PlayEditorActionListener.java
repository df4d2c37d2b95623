/*
 * On the keyboard's Send action, sends the typed comment, clears the input and hides the soft
 * keyboard.
 */
package com.cyronor.tv.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class PlayEditorActionListener implements TextView.OnEditorActionListener {
	final PlayActivity activity;

	PlayEditorActionListener(final PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean result=false;
		if (actionId == EditorInfo.IME_ACTION_SEND)
		{
			String comment=activity.commentInput.getText().toString();
			// Empty text is not sent, but the field is still cleared and the keyboard is still
			// hidden.
			if (!TextUtils.isEmpty(comment)) {
				activity.sendComment(comment);
			}
			activity.commentInput.setText("");
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
			// True marks the Send action as handled; any other action returns false so default
			// editor handling runs.
			result=true;
		}
		return result;
	}
}
