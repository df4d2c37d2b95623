/*
 * Handles the confirm button on the update dialog. It queues SplashDownloadTask to start the
 * download and then dismisses the dialog.
 */
package com.cyronor.tv.activity;

import android.view.View;

import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.utils.CustomDialog;

class SplashUpdateConfirmListener implements View.OnClickListener {
	final SplashActivity activity;
	private final CustomDialog dialog;

	SplashUpdateConfirmListener(SplashActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		TaskPool.getInstance().execute(
				new SplashDownloadTask(this));
		dialog.dismiss();
	}
}
