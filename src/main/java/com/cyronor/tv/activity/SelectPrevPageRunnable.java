/*
 * Moves the page spinner to currentPage, then loads that page with true and mode 3, which
 * PlayProgramTask maps to the playlist's last entry.
 */
package com.cyronor.tv.activity;

class SelectPrevPageRunnable implements Runnable{
	final PlayerEventListener task;

	SelectPrevPageRunnable(final PlayerEventListener eventListener)
	{
		task = eventListener;
	}

	public void run()
	{
		task.activity.pageSpinner.setSelection(PlayActivity.currentPage);
		task.activity.loadPageItems(PlayActivity.currentPage,
				PlayActivity.currentSpecial.getSid(), true, 3);
	}
}
