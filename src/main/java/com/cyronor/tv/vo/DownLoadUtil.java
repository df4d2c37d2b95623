/*
 * Downloads a URL to a local file while driving a ProgressDialog, takes the last segment of a
 * path, opens the package installer for an APK and reads the app's own version code. The methods
 * are static and share no state. download blocks on the network, so it must run off the main
 * thread.
 */
package com.cyronor.tv.vo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件下载工具类
 */

public class DownLoadUtil {
	
	/**
	 * 下载文件, 失败时返回null
	 */
	public static File download(String path, String filepath, ProgressDialog pd) {
		File file = null;
		HttpClient client = new DefaultHttpClient();
		FileOutputStream fileOutputStream = null;
		try {
			int count = 0;
			file = new File(filepath);
			HttpGet get = new HttpGet(path);
			HttpResponse  response;
			response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				long length = response.getEntity().getContentLength();
				//长度未知（分块传输）时显示不定进度
				if (length < 0) {
					pd.setIndeterminate(true);
				} else {
					pd.setMax((int) length);
				}
				InputStream is = response.getEntity().getContent();
				//创建一个FileOutputStream对象来写输入流的数据
				fileOutputStream = new FileOutputStream(file);
				//定义一个缓冲区
				byte[] buffer = new byte[1024];
				int ch = 0;
				while ((ch = is.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, ch);
					// count is the running byte total, so the dialog shows bytes written out of
					// the content length.
					count += ch;
					pd.setProgress(count);
				}
				//清空缓存，关闭文件流
				fileOutputStream.flush();
				fileOutputStream.close();
				return file;
			}
			// Reached only for a non-200 status, which makes the method return null.
			file = null;
		}catch (Exception e){
		    e.printStackTrace();
		    file = null;
		} finally {
			//关闭连接（连同响应流）和文件流
			client.getConnectionManager().shutdown();
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return file;
	}

	
	/**
	 * 获取文件名
	 */
	public static String getFileName(String path) {
		
		// Returns the text after the last '/': "a/b/c.apk" gives "c.apk". With no slash,
		// lastIndexOf gives -1, so the whole string comes back.
		return path.substring(path.lastIndexOf("/")+1);
	}
	
	/**
	 * 安装APK
	 */
	private static void installApk(Context context,File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // ACTION_VIEW with the APK MIME type opens the system package installer on the file.
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
	
	/**
	 * 获取本地应用程序版本, 失败时返回-1
	 */
	public static int getVersion(Context context){
		int currentVersion = 0;
		PackageManager manager = context.getPackageManager();
		try {
			currentVersion = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			currentVersion = -1;
		}
		
		return currentVersion;
	}
	
}
