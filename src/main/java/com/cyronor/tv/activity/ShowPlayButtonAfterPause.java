/*
 * Counterpart of ShowPauseButtonBeforePlay, posted from TogglePlayRunnable; it switches the same
 * playButton back to the play image.
 */
package com.cyronor.tv.activity;

import com.cyronor.tv.R;

class ShowPlayButtonAfterPause implements Runnable{
	final TogglePlayRunnable task;

	ShowPlayButtonAfterPause(final TogglePlayRunnable toggleTask)
	{
		task = toggleTask;
	}

	public void run()
	{
		// Sets the button image after a pause, so it must run on the UI thread.
		task.activity.playButton.setImageResource(R.drawable.btn_play_selector);
	}
}
