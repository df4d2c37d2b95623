/*
 * Click handler that starts DownloadApkService with the app id and url from the activity's
 * updateInfo and the app name string, then closes the upgrade dialog. updateInfo must be set
 * before this button can be clicked.
 */
package com.cyronor.tv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyronor.tv.R;
import com.cyronor.tv.service.DownloadApkService;

class UpgradeDownloadClickListener
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    UpgradeDownloadClickListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View view)
    {
        Toast.makeText(activity, "\u6B63\u5728\u4E3A\u60A8\u4E0B\u8F7D\u5347\u7EA7\u5305", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(activity, DownloadApkService.class);
        intent.putExtra("appId", activity.updateInfo.getAppid());
        intent.putExtra("appName", activity.getString(R.string.app_name));
        intent.putExtra("url", activity.updateInfo.getUrl());
        activity.startService(intent);
        activity.upgradeDialog.dismiss();
    }
}
