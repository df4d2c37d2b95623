/*
 * Tells the program list adapter, when one exists, that its data changed; the adapter is reached
 * through the PlayPreviousTask's activity.
 */
package com.cyronor.tv.activity;

class NotifyAdapterRunnable implements Runnable{
	final PlayPreviousTask task;

	NotifyAdapterRunnable(final PlayPreviousTask previousTask)
	{
		task = previousTask;
	}

	public void run()
	{
		if (task.activity.programAdapter != null) {
			task.activity.programAdapter.notifyDataSetChanged();
		}
	}
}
