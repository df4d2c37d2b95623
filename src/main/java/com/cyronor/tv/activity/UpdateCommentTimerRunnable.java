/*
 * Shows elapsedSeconds as a clock label, then counts it up by one for the next tick.
 */
package com.cyronor.tv.activity;

class UpdateCommentTimerRunnable implements Runnable{
	final CommentTimerTask task;

	UpdateCommentTimerRunnable(final CommentTimerTask timerTask) {
		task = timerTask;
	}

	public void run() {
		// Single digits get a leading zero, e.g. 7 shows 00:07 and 12 shows 00:12.
		if (task.activity.elapsedSeconds < 10)
			task.activity.titleView
					.setText("00:0" + task.activity.elapsedSeconds);
		else {
			task.activity.titleView.setText("00:"
					+ task.activity.elapsedSeconds);
		}
		task.activity.elapsedSeconds = task.activity.elapsedSeconds + 1;
	}
}
