/*
 * When the user confirms the clear-history dialog, empties the adapter's entries and then closes
 * the dialog.
 */
package com.cyronor.tv.activity;

import android.view.View;

import com.cyronor.tv.utils.CustomDialog;

class HistoryClearClickListener implements View.OnClickListener {
	final HistoryActivity activity;
	private final CustomDialog dialog;

	HistoryClearClickListener(HistoryActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.adapter.clearAll();
		dialog.dismiss();
	}
}
