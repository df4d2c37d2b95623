package com.cyronor.tv.activity;

class UiRunTask implements Runnable {
	final UiPostTask task;
	private final boolean refresh;
	private final int mode;

	UiRunTask(UiPostTask task, boolean refresh, int mode) {
		this.task = task;
		this.refresh = refresh;
		this.mode = mode;
	}

	@Override
	public void run() {
		task.activity.onPageLoaded(refresh, mode);
	}
}
