package com.cyronor.tv.activity;

class UiPostTask implements Runnable {
	final PlayActivity activity;
	private final boolean refresh;
	private final int mode;

	UiPostTask(PlayActivity activity, boolean refresh, int mode) {
		this.activity = activity;
		this.refresh = refresh;
		this.mode = mode;
	}

	@Override
	public void run() {

		activity.runOnUiThread(new UiRunTask(this, refresh, mode));

	}
}
