/*
 * Keeps the search bar's buttons in step with the input. Blank text hides the clear button and
 * shows the cancel label; any other text shows the clear button and the search label.
 */
package com.cyronor.tv.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher{
	final SearchActivity activity;

	SearchTextWatcher(final SearchActivity searchActivity)
	{
		activity = searchActivity;
	}

	public void afterTextChanged(Editable s)
	{
		// Reads the field directly rather than s, and trims it, so text made only of spaces counts
		// as empty.
		if (TextUtils.isEmpty(activity.searchInput.getText().toString().trim()))
		{
			activity.clearButton.setVisibility(View.GONE);
			activity.searchButton.setText("取消");
		}
		else
		{
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.searchButton.setText("搜索");
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
