/*
 * Sets the adapter's showPlayIconThisPage flag and redraws the list after PlayProgramTask plays a
 * listed program; nothing happens without an adapter.
 */
package com.cyronor.tv.activity;

class ShowPlayIconAfterPlay implements Runnable{
	final PlayProgramTask task;

	ShowPlayIconAfterPlay(final PlayProgramTask playTask)
	{
		task = playTask;
	}

	public void run()
	{
		if (task.activity.programAdapter != null) {
			task.activity.programAdapter.showPlayIconThisPage = true;
			task.activity.programAdapter.notifyDataSetChanged();
		}
	}
}
