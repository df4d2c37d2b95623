/*
 * Closes the download screen when its back control is clicked.
 */
package com.cyronor.tv.activity;

import android.view.View;

class DownloadBackListener implements View.OnClickListener {
	final DownloadActivity activity;

	DownloadBackListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
