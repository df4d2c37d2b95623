/*
 * Runs on the main thread and shows a message through the single Toast shared in ToastUtils,
 * holding ToastUtils.lock while it reads or replaces that Toast.
 */
package com.cyronor.tv.utils;

import android.content.Context;
import android.widget.Toast;

class ToastDisplayTask implements Runnable {
	final ToastPoster poster;
	private final String message;
	private final int duration;
	private final Context context;

	ToastDisplayTask(ToastPoster poster, String message, int duration, Context context) {
		this.poster = poster;
		this.message = message;
		this.duration = duration;
		this.context = context;
	}

	@Override
	public void run() {
		synchronized (ToastUtils.lock) {
			// Reusing the Toast makes a new message replace the one on screen instead of queueing
			// behind it; the Toast stays bound to the first context passed.
			if (ToastUtils.toast != null) {
				ToastUtils.toast.setText(message);
				ToastUtils.toast.setDuration(duration);
			} else {
				ToastUtils.toast = Toast.makeText(context, message, duration);
			}
			ToastUtils.toast.show();
		}
	}
}
