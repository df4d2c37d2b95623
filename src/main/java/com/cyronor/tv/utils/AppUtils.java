/*
 * Static helpers with no shared state: choose a base directory for cached files, ask the launcher
 * to add a home-screen shortcut, and turn text into a lowercase hexadecimal MD5 digest.
 */
package com.cyronor.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.cyronor.tv.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {
	public static String getCacheDirPath(Context context) {
		String currentPath;
		String sdcardState = Environment.getExternalStorageState();
		// When external storage is mounted, the root of that storage is returned; otherwise the
		// app's private cache directory is returned, so the result changes with storage state.
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {// SD卡可用
			currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		else {
			currentPath = context.getCacheDir().getAbsolutePath();
		}
		return currentPath;
	}

	public static void createShortcut(Context context, Class<?> cls) {
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.logo);

		// Asks the launcher not to add a second shortcut with the same name.
		shortcutIntent.putExtra("duplicate", false);

		// 点击快捷方式后启动的主Intent
		Intent startIntent = new Intent(context, cls);
		startIntent.setAction(Intent.ACTION_MAIN);
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut starts the app from outside any activity, so the launch needs a new task.
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startIntent);
		context.sendBroadcast(shortcutIntent);
	}

	public static String md5(String content) {
		try {
			byte[] sourceBytes = content.getBytes("utf8");
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(sourceBytes, 0, sourceBytes.length);
			// On success the result is 32 characters, two per digest byte; either caught exception
			// prints its trace and falls through to an empty result.
			return toHexString(messageDigest.digest());
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			for (int j = 0; j < 2; j++) {
				// j = 0 shifts by 4 for the high nibble and j = 1 by 0 for the low one; the mask
				// drops the sign bits a negative byte gets when it is widened, so 0xAB gives 'a'
				// then 'b'.
				int value = (b[i] >>> (4 - j * 4)) & 0xF;
				if (0 <= value && value <= 9)
					sb.append((char) ('0' + value));
				else {
					sb.append((char) ('a' + value - 10));
				}
			}

		}
		return sb.toString();
	}
}
