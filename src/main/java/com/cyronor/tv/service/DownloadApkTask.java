/*
 * Background download job for DownloadApkService. It creates the directory and file, downloads,
 * then posts what 0 on a positive size or what 1 on any exception. A size of zero or less posts
 * nothing.
 */
package com.cyronor.tv.service;

import android.os.Message;

class DownloadApkTask implements Runnable {

	final DownloadApkService service;
	Message message;

	DownloadApkTask(DownloadApkService service) {
		this.service = service;
		message = service.handler.obtainMessage();
	}

	@Override
	public void run() {
		message.what = 0;
		try {
			if (!service.downloadDir.exists()) {
				service.downloadDir.mkdirs();
			}
			if (!service.apkFile.exists()) {
				service.apkFile.createNewFile();
			}
			long downloadSize = service.downloadFile(service.url, service.apkFile);
			if (downloadSize > 0) {
				service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 1;
			service.handler.sendMessage(message);
		}
	}

}
