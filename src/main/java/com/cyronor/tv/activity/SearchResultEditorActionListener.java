/*
 * Runs a search on SearchResultActivity from its edit box. On the search action or an Enter key
 * event, it trims the text, hides the soft keyboard and calls activity.search.
 */
package com.cyronor.tv.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchResultEditorActionListener implements TextView.OnEditorActionListener {
	final SearchResultActivity activity;

	SearchResultEditorActionListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Accepts both the keyboard search action and a hardware Enter key; event is null for
		// plain IME actions.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			String word = activity.searchEdit.getText()
					.toString().trim();
			// Blank or whitespace-only input is ignored and false is returned, so the editor keeps
			// its default handling.
			if (!TextUtils.isEmpty(word)) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// HIDE_NOT_ALWAYS keeps the keyboard up if the user opened it explicitly. The
				// keyboard is hidden before the search is started.
				imm.hideSoftInputFromWindow(activity.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				activity.search(word);
				// Returning true consumes the action, so the editor does not also run its default
				// handling.
				handled = true;
			}
		}
		return handled;
	}
}
