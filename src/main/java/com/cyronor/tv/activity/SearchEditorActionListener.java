/*
 * Starts a search with the trimmed input on the keyboard's Search action or an Enter key.
 */
package com.cyronor.tv.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(final SearchActivity searchActivity)
	{
		activity = searchActivity;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean result=false;
		// event is null for plain IME actions, so it is checked before its key code is read.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
		{
			String keyword=activity.searchInput.getText().toString().trim();
			// Blank or whitespace-only input returns false, leaving the action unhandled with no
			// search started.
			if (!TextUtils.isEmpty(keyword))
			{
				result=true;
				activity.startSearch(keyword);
			}
		}
		return result;
	}
}
