/*
 * Applies a finished download to the owning DownloadApkService on this handler's looper, reading
 * and writing that service's fields. A what of 0 turns the progress notification into a
 * tap-to-install entry, broadcasts the app id and stops the service. A what of 1 shows a failure
 * text and leaves the service running.
 */
package com.cyronor.tv.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cyronor.tv.R;

class DownloadApkHandler extends Handler {

	final DownloadApkService service;

	DownloadApkHandler(DownloadApkService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				Intent intent = service.createInstallIntent(service.apkFile);
				// The install PendingIntent is also kept on the service and becomes the
				// auto-cancelling notification's tap action.
				service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
				service.notification.defaults = Notification.DEFAULT_SOUND;
				service.notification.contentIntent = service.pendingIntent;
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notification.contentView.setProgressBar(R.id.notification_progress, 100, 100, false);
				service.notification.contentView.setTextViewText(R.id.notification_appname, service.appName + " 下载完成,点击安装。");
				service.notificationManager.notify(service.notifyId, service.notification);
				Intent downloadedIntent = new Intent();
				downloadedIntent.setAction("com.cyronor.book.addownload");
				downloadedIntent.putExtra("appId", service.appId);
				service.sendBroadcast(downloadedIntent);
				service.stopSelf();
				break;
			case 1:
				service.notification.flags = Notification.FLAG_AUTO_CANCEL;
				service.notification.contentView.setTextViewText(R.id.notification_appname, service.appName + " 下载失败,请检查网络。");
				service.notificationManager.notify(service.notifyId, service.notification);
				break;
			// Any other code stops the service without touching the notification.
			default:
				service.stopSelf();
		}
	}
}
