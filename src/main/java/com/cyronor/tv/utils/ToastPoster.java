/*
 * Runs on a short-lived background thread and only hands a ToastDisplayTask with the same message,
 * duration and context to the main-thread handler in ToastUtils.
 */
package com.cyronor.tv.utils;

import android.content.Context;

class ToastPoster implements Runnable {
	private final String message;
	private final int duration;
	private final Context context;

	ToastPoster(String message, int duration, Context context) {
		this.message = message;
		this.duration = duration;
		this.context = context;
	}

	@Override
	public void run() {
		ToastUtils.handler.post(new ToastDisplayTask(this, this.message, this.duration, this.context));
	}
}
