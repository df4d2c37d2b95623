/*
 * Starts DownloadApkService with the update's app id, the app name and the download URL. It then
 * opens the main screen right away, without waiting for the download.
 */
package com.cyronor.tv.activity;

import android.content.Intent;

import com.cyronor.tv.R;
import com.cyronor.tv.service.DownloadApkService;
import com.cyronor.tv.utils.ToastUtils;

class SplashDownloadTask implements Runnable {
	final SplashUpdateConfirmListener parent;

	SplashDownloadTask(SplashUpdateConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// A pool thread has no Looper, so the Toast is shown on the main looper.
		ToastUtils.showToast(parent.activity.context,
				"正在为您下载升级包");
		// The service reads these three extras, so they must match the keys it expects.
		Intent intent = new Intent(
				parent.activity, DownloadApkService.class);
		intent.putExtra("appId",
				parent.activity.updateInfo.getAppid());
		intent.putExtra("appName",
				parent.activity.getString(R.string.app_name));
		intent.putExtra("url",
				parent.activity.updateInfo.getUrl());
		parent.activity.startService(intent);
		parent.activity.openMainScreen();
	}
}
