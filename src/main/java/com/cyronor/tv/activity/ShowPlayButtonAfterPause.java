package com.cyronor.tv.activity;

class ShowPlayButtonAfterPause implements Runnable{
	final TogglePlayRunnable task;

	ShowPlayButtonAfterPause(final TogglePlayRunnable toggleTask)
	{
		task = toggleTask;
	}

	public void run()
	{
		// Sets the button image after a pause, so it must run on the UI thread.
		task.activity.playButton.setImageResource(2130837538);
	}
}
