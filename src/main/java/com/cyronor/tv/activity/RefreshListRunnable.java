package com.cyronor.tv.activity;

class RefreshListRunnable implements Runnable{
	final SkipRefreshTask task;

	RefreshListRunnable(final SkipRefreshTask paramSkipRefreshTask)
	{
		task = paramSkipRefreshTask;
	}

	public void run()
	{
		// Skips the redraw while the adapter is still null.
		if (task.activity.programAdapter != null) {
			task.activity.programAdapter.notifyDataSetChanged();
		}
	}
}
