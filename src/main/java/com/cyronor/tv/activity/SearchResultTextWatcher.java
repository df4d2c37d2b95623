/*
 * Keeps SearchResultActivity's clear button and search/cancel button in step with the edit box.
 * Only afterTextChanged acts, and it reads the box's text again instead of using the Editable
 * passed in.
 */
package com.cyronor.tv.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchResultTextWatcher implements TextWatcher {
	final SearchResultActivity activity;

	SearchResultTextWatcher(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// With text present, clear is shown and the right button searches. With only whitespace it
		// becomes cancel and clear is hidden.
		if (!TextUtils.isEmpty(activity.searchEdit
				.getText().toString().trim())) {
			// This runs after every edit, including a setText from code, so the buttons always
			// match the current text.
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.searchButton.setText("搜索");
		} else {
			activity.clearButton.setVisibility(View.GONE);
			activity.searchButton.setText("取消");
		}

	}
}
