package com.cyronor.tv.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(final SearchActivity paramSearchActivity)
	{
		activity = paramSearchActivity;
	}

	public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
	{
		boolean result=false;
		// Accepts the search action or an Enter key. Blank input after trimming is not consumed,
		// so the event passes on.
		if ((paramInt == EditorInfo.IME_ACTION_SEARCH) || ((paramKeyEvent != null) && (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
		{
			String keyword=activity.searchInput.getText().toString().trim();
			if (!TextUtils.isEmpty(keyword))
			{
				result=true;
				activity.startSearch(keyword);
			}
		}
		return result;
	}
}
