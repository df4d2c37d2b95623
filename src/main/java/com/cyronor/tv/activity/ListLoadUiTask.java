/*
 * UI-thread step of ListLoadTask: calls PlayActivity.onPageLoaded with the autoPlay flag and mode
 * it was given.
 */
package com.cyronor.tv.activity;

class ListLoadUiTask implements Runnable {
	final ListLoadTask task;
	private final boolean autoPlay;
	private final int mode;

	ListLoadUiTask(ListLoadTask task, boolean autoPlay, int mode) {
		this.task = task;
		this.autoPlay = autoPlay;
		this.mode = mode;
	}

	@Override
	public void run() {
		task.activity.onPageLoaded(autoPlay, mode);
	}
}
