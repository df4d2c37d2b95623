/*
 * Shows toasts from any thread. Each call starts a thread running a ToastPoster, which posts to
 * the main-looper handler, where ToastDisplayTask updates the one shared Toast under lock.
 */
package com.cyronor.tv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A unified toast
 */
public class ToastUtils {
	static Handler handler = new Handler(Looper.getMainLooper());
	static Toast toast = null;
	static Object lock = new Object();

	/**
	 * show toast message
	 */
	public static void showToast(Context context, String text) {
		showToastWithDuration(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * show toast message for duration
	 * <p/>
	 * the toast is shown on the main looper
	 */
	public static void showToastWithDuration(Context context, String text, int duration) {
		new Thread(new ToastPoster(text, duration, context)).start();
	}
}
