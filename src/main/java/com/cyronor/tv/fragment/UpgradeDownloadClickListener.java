/*
 * Starts the upgrade download: it shows a toast, starts the APK download service with the app id,
 * app name and download URL from the fragment's update info, and then closes the update dialog.
 */
package com.cyronor.tv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyronor.tv.R;
import com.cyronor.tv.service.DownloadApkService;

/**
 * 升级下载listener
 */
class UpgradeDownloadClickListener implements View.OnClickListener {

	final SettingFragment fragment;
	UpgradeDownloadClickListener(SettingFragment fragment){
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		Toast.makeText(fragment.getActivity(), "正在为您下载升级包", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(fragment.getActivity(), DownloadApkService.class);
		// Relies on updateInfo having been filled by the update check before this dialog appears.
		intent.putExtra("appId", fragment.updateInfo.getAppid());
		intent.putExtra("appName", fragment.getString(R.string.app_name));
		intent.putExtra("url", fragment.updateInfo.getUrl());
		fragment.getActivity().startService(intent);
		fragment.updateDialog.dismiss();
	}
	
}
