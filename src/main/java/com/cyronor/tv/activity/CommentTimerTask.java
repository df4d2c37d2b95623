/*
 * Each Timer tick runs on the timer's own thread, so it posts UpdateCommentTimerRunnable to the
 * activity's UI thread to advance the recording clock.
 */
package com.cyronor.tv.activity;

import java.util.TimerTask;

class CommentTimerTask extends TimerTask{
	final PlayActivity activity;

	CommentTimerTask(final PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public void run()
	{
		activity.runOnUiThread(new UpdateCommentTimerRunnable(this));
	}
}
