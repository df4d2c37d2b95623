/*
 * Downloads an APK over HTTP and shows its progress in an ongoing notification. It saves to
 * Constants.downloadDir on external storage, or to the app cache dir when external storage is not
 * mounted. onStartCommand reads appId, appName and url from the start intent, derives the target
 * file and notification id, and posts the notification. Only after all of these fields are filled
 * does it start a DownloadApkTask thread with this service. downloadFile streams the body to disk
 * and refreshes the same notification. createInstallIntent makes the saved file readable and wraps
 * it in a package-installer view intent.
 */
package com.cyronor.tv.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.cyronor.tv.R;
import com.cyronor.tv.utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * 提供下载文件服务
 * 
 */
public class DownloadApkService extends Service {

	String appId; // apk文件id
	String appName; // apk文件名称
	String url; // apk文件下载链接
	/**
	 * Doubles as the PendingIntent request code; each start overwrites it, and a start without
	 * appId keeps the previous value (0 at first).
	 */
	int notifyId; // 下载进度条消息id
	File downloadDir = null;
	/**
	 * Reassigned on every start, so a later start replaces the target of an earlier one.
	 */
	File apkFile = null;

	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent notifyIntent = null;
	PendingIntent pendingIntent = null;

	Handler handler = new DownloadApkHandler(this);

	public DownloadApkService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String filename = null;
		// A null intent skips all setup and no download thread is started.
		if (intent != null) {
			appId = intent.getStringExtra("appId");
			appName = intent.getStringExtra("appName");
			url = intent.getStringExtra("url");
			try {
				// The name is everything after the last slash: "dl/app.apk" gives "app.apk", and a
				// url with no slash gives index -1 + 1 = 0, the whole string. A null url is caught
				// silently and leaves filename null.
				filename = url.substring(url.lastIndexOf("/") + 1);
			} catch (NullPointerException e) {
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			if (appId != null) {
				try {
					// A numeric appId such as "42" gives notification id 42; a non-numeric one
					// gives a random id in [0, 10000).
					notifyId = Integer.parseInt(appId);
				} catch (NumberFormatException e) {
					notifyId = new Random().nextInt(10000);
					e.printStackTrace();
				}
			}
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				downloadDir = new File(Environment.getExternalStorageDirectory(), Constants.downloadDir);
				apkFile = new File(downloadDir.getPath(), filename);
			}else {
				// Fallback when external storage is unavailable: the app's private cache dir.
				downloadDir = new File(getCacheDir().getAbsolutePath());
				apkFile = new File(downloadDir.getPath(), filename);
			}

			// 下载apk进度统一用通知栏内的进度条显示
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notification = new Notification();

			// 点Notification的时候去哪儿
			notifyIntent = new Intent();
			// Using notifyId as the request code keeps the pending intents of different downloads
			// distinct.
			pendingIntent = PendingIntent.getActivity(this, notifyId, notifyIntent, 0);
			notification.contentIntent = pendingIntent;

			// 设定Notification的相关属性
			notification.icon = R.drawable.ic_launcher;
			// Keeps the notification from being cleared while the download runs.
			notification.flags = Notification.FLAG_NO_CLEAR;
			notification.tickerText = appName + " 开始下载";
			notification.contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.download_notification_layout);
			notification.contentView.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);
			// Max 100 matches the percentage that downloadFile computes.
			notification.contentView.setProgressBar(R.id.notification_progress, 100, 0, false);
			notification.contentView.setTextViewText(R.id.notification_appname, appName);
			// Every later notify with the same notifyId updates this notification in place.
			notificationManager.notify(notifyId, notification);
			// Network I/O runs off the main thread, where Android rejects it.
			new Thread(new DownloadApkTask(this)).start();
		}
		return super.onStartCommand(intent, flags, startId);
		
	}

	Intent createInstallIntent(File saveTo) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// Mode 604 is owner read/write plus read for others, so the installer, another app, can
		// read a file kept in the private cache dir.
		runCommand(new String[] { "chmod", "604", saveTo.getAbsolutePath() });
		installIntent.setDataAndType(Uri.fromFile(saveTo), "application/vnd.android.package-archive");
		return installIntent;
	}
	
	/*
	 * 执行系统命令
	 */
	public static String runCommand(String[] strCommand) {
		Process process = null;
		InputStream errorStream = null;
		InputStream inputStream = null;
		String strResult = "";
		// Runs the command and returns its stderr, then a newline, then its stdout as one string.
		// It returns "" if the process cannot be started or read.
		ProcessBuilder processBuilder = new ProcessBuilder(strCommand);
		try {
			ByteArrayOutputStream osAfterRead = new ByteArrayOutputStream();
			process = processBuilder.start();
			errorStream = process.getErrorStream();
			int byteInt;
			while ((byteInt = errorStream.read()) != -1) {
				osAfterRead.write(byteInt);
			}
			osAfterRead.write('\n');
			inputStream = process.getInputStream();
			while ((byteInt = inputStream.read()) != -1) {
				osAfterRead.write(byteInt);
			}
			// Decodes with the platform default charset.
			strResult = new String(osAfterRead.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errorStream != null) {
					errorStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}
		System.out.println(strResult);
		return strResult;
	}

	/**
	 * Returns the number of bytes written. A 404 throws, and any I/O failure reaches the caller
	 * unchanged through sneakyThrow even though no checked exception is declared.
	 */
	public long downloadFile(String url, File saveFile) {
		try {
			int nRead = 0;
			long nTotalRead = 0;
			HttpURLConnection urlConn = null;
			InputStream is = null;
			FileOutputStream os = null;
			try {
				URL destinationUrl = new URL(url);
				urlConn = (HttpURLConnection) destinationUrl.openConnection();
				urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
				urlConn.setConnectTimeout(10000);
				urlConn.setReadTimeout(20000);
				// Used as the denominator of the percentage.
				long nFileLength = urlConn.getContentLength();
				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					throw new Exception("fail!");
				}
				is = urlConn.getInputStream();
				// Opened with append false, so any earlier file of the same name is overwritten.
				os = new FileOutputStream(saveFile, false);
				byte buf[] = new byte[4096];
				int lastProgressValue = 0;
				do {
					nRead = is.read(buf);
					if (nRead <= 0)
						break;
					os.write(buf, 0, nRead);
					nTotalRead += nRead;
					// Example: 2,500,000 of 5,000,000 bytes gives (2,500,000 * 100) / 5,000,000 =
					// 50.
					int progress_temp = (int) (nTotalRead * 100 / nFileLength);
					// Throttles updates: the first chunk always updates and sets the step to 10.
					// After that an update happens only when progress exceeds the step by more
					// than 10, and the step rises by 10. Example: progress 21 > 10 + 10 updates
					// and the step becomes 20; 30 does not, 31 does.
					if (lastProgressValue == 0 || progress_temp - 10 > lastProgressValue) {
						lastProgressValue += 10;
						notification.contentView.setTextViewText(R.id.notification_appname, appName + " 正在下载 ");
						notification.contentView.setProgressBar(R.id.notification_progress, 100, progress_temp, false);
						notificationManager.notify(notifyId, notification);
					}
				} while (true);
			} finally {
				// Runs on every path, including the 404 throw, so the connection and both streams
				// are released.
				if (urlConn != null)
					urlConn.disconnect();
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			}
			return nTotalRead;
		} catch (Throwable t) {
			throw DownloadApkService.<RuntimeException>sneakyThrow(t);
		}
	}

	/*
	 * 不声明受检异常, 将异常原样抛给调用方
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic casts are erased, so the original Throwable is thrown unchanged. The explicit
		// RuntimeException type argument at the call site lets the compiler treat it as unchecked.
		throw (T) thrown;
	}

}
