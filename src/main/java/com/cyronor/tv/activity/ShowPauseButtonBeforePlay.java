/*
 * Posted from TogglePlayRunnable; it reaches PlayActivity's playButton through the task's activity
 * field and shows the pause image.
 */
package com.cyronor.tv.activity;

import com.cyronor.tv.R;

class ShowPauseButtonBeforePlay implements Runnable{
	final TogglePlayRunnable task;

	ShowPauseButtonBeforePlay(final TogglePlayRunnable toggleTask)
	{
		task = toggleTask;
	}

	public void run()
	{
		// Sets the button image before play starts, so it must run on the UI thread.
		task.activity.playButton.setImageResource(R.drawable.btn_pause_selector);
	}
}
