package com.cyronor.tv.activity;

class ShowPauseButtonBeforePlay implements Runnable{
	final TogglePlayRunnable task;

	ShowPauseButtonBeforePlay(final TogglePlayRunnable toggleTask)
	{
		task = toggleTask;
	}

	public void run()
	{
		// Sets the button image before play starts, so it must run on the UI thread.
		task.activity.playButton.setImageResource(2130837528);
	}
}
