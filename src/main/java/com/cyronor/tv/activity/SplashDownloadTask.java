package com.cyronor.tv.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.cyronor.tv.R;
import com.cyronor.tv.service.DownloadApkService;

class SplashDownloadTask implements Runnable {
	final SplashUpdateConfirmListener parent;

	SplashDownloadTask(SplashUpdateConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// A pool thread has no Looper, and one is needed to show a Toast from here. Looper.loop
		// then holds this thread until the looper is quit.
		Looper.prepare();
		Toast.makeText(parent.activity.context,
				"正在为您下载升级包", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(
				parent.activity, DownloadApkService.class);
		intent.putExtra("appId",
				parent.activity.updateInfo.getAppid());
		intent.putExtra("appName",
				parent.activity.getString(R.string.app_name));
		intent.putExtra("url",
				parent.activity.updateInfo.getUrl());
		parent.activity.startService(intent);
		parent.activity.initComponents();
		Looper.loop();
	}
}
