/*
 * Hosts one process-wide DownloadManager through a static getter; the service itself offers no
 * binding.
 */
package com.cyronor.tv.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 下载服务：持有全局唯一的 DownloadManager
 */
public class DownloadService extends Service {

	private static DownloadManager downloadManager;

	/**
	 * Created lazily on the first call; later calls ignore their context and return the same
	 * manager.
	 */
	public static DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager(context);
		}
		return downloadManager;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
