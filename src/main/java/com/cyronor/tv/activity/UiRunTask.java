/*
 * UI-thread step of UiPostTask: calls PlayActivity.onPageLoaded with the autoPlay flag and mode
 * carried over.
 */
package com.cyronor.tv.activity;

class UiRunTask implements Runnable {
	final UiPostTask task;
	private final boolean autoPlay;
	private final int mode;

	UiRunTask(UiPostTask task, boolean autoPlay, int mode) {
		this.task = task;
		this.autoPlay = autoPlay;
		this.mode = mode;
	}

	@Override
	public void run() {
		task.activity.onPageLoaded(autoPlay, mode);
	}
}
