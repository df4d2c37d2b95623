/*
 * A thread that does its network work off the main thread. It opens a POST connection to
 * handler.uploadUrl and streams crash.log from Constants.logDir as the body. It then logs the HTTP
 * status under the handler's tag. Any IOException ends the upload and is only logged, whether it
 * comes from a missing log file or a failed connection.
 */
package com.cyronor.tv.activity;

import android.util.Log;

import com.cyronor.tv.utils.CacheReader;
import com.cyronor.tv.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把保存的崩溃日志 (crash.log) POST 到 CrashHandler 的 uploadUrl
 */
class CrashUploadThread extends Thread {
	final CrashHandler handler;

	CrashUploadThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(handler.uploadUrl).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			InputStream in = new FileInputStream(new File(Constants.logDir, "crash.log"));
			OutputStream out = conn.getOutputStream();
			// The file is copied in 1024-byte chunks, so the whole log is never held in memory;
			// read returns -1 at end of file, which ends the loop.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			// getResponseCode waits for the server's reply, so it comes after out.close() has
			// finished sending the body.
			CacheReader.log(handler.tag, "崩溃日志上传 " + conn.getResponseCode());
			conn.disconnect();
		} catch (IOException e) {
			Log.e(handler.tag, "崩溃日志上传失败", e);
		}
	}
}
