/*
 * Runnable that, from whichever thread runs it, queues UiRunTask on the activity's UI thread with
 * its stored autoPlay and mode.
 */
package com.cyronor.tv.activity;

class UiPostTask implements Runnable {
	final PlayActivity activity;
	private final boolean autoPlay;
	private final int mode;

	UiPostTask(PlayActivity activity, boolean autoPlay, int mode) {
		this.activity = activity;
		this.autoPlay = autoPlay;
		this.mode = mode;
	}

	@Override
	public void run() {

		activity.runOnUiThread(new UiRunTask(this, autoPlay, mode));

	}
}
