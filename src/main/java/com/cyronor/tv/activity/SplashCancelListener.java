/*
 * Handles the cancel button on the update dialog. It queues SplashContinueTask to open the main
 * screen, then dismisses the dialog.
 */
package com.cyronor.tv.activity;

import android.view.View;

import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.utils.CustomDialog;

class SplashCancelListener implements View.OnClickListener {
	final SplashActivity activity;
	private final CustomDialog dialog;

	SplashCancelListener(SplashActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The task is queued before the dialog is dismissed.
		TaskPool.getInstance().execute(
				new SplashContinueTask(this));
		dialog.dismiss();
	}

}
