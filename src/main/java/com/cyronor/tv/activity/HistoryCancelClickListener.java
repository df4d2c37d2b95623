/*
 * Closes the clear-history confirmation dialog without changing the history list.
 */
package com.cyronor.tv.activity;

import android.view.View;

import com.cyronor.tv.utils.CustomDialog;

class HistoryCancelClickListener implements View.OnClickListener {
	final HistoryActivity activity;
	private final CustomDialog dialog;

	HistoryCancelClickListener(HistoryActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
