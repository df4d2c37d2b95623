/*
 * Moves the page spinner to currentPage, then loads that page for the current special's sid,
 * passing true and start mode 2.
 */
package com.cyronor.tv.activity;

class SelectNextPageRunnable implements Runnable{
	final PlayerEventListener task;

	SelectNextPageRunnable(final PlayerEventListener eventListener)
	{
		task = eventListener;
	}

	public void run()
	{
		task.activity.pageSpinner.setSelection(PlayActivity.currentPage);
		task.activity.loadPageItems(PlayActivity.currentPage,
				PlayActivity.currentSpecial.getSid(), true, 2);
	}
}
