/*
 * Notifies the program list adapter of changed data, when one exists, through the PlayNextTask's
 * activity.
 */
package com.cyronor.tv.activity;

class RefreshListRunnable implements Runnable{
	final PlayNextTask task;

	RefreshListRunnable(final PlayNextTask nextTask)
	{
		task = nextTask;
	}

	public void run()
	{
		if (task.activity.programAdapter != null) {
			task.activity.programAdapter.notifyDataSetChanged();
		}
	}
}
