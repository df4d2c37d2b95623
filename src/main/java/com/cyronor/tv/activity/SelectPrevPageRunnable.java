package com.cyronor.tv.activity;

class SelectPrevPageRunnable implements Runnable{
	final PlayerEventListener task;

	SelectPrevPageRunnable(final PlayerEventListener paramPlayerEventListener)
	{
		task = paramPlayerEventListener;
	}

	/**
	 * Syncs the spinner to currentPage first, then reloads that page with mode 3.
	 */
	public void run()
	{
		task.activity.pageSpinner.setSelection(PlayActivity.currentPage);
		task.activity.loadPageItems(PlayActivity.currentPage,
				PlayActivity.currentSpecial.getSid(), true, 3);
	}
}
