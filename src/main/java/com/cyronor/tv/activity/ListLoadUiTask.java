package com.cyronor.tv.activity;

class ListLoadUiTask implements Runnable {
	final ListLoadTask task;
	private final boolean refresh;
	private final int mode;

	ListLoadUiTask(ListLoadTask task, boolean refresh, int mode) {
		this.task = task;
		this.refresh = refresh;
		this.mode = mode;
	}

	@Override
	public void run() {
		task.activity.onPageLoaded(refresh, mode);
	}
}
