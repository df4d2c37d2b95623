/*
 * Sets showPlayIconThisPage and redraws the list after PlayProgramTask picks an index from a
 * non-zero mode; nothing happens without an adapter.
 */
package com.cyronor.tv.activity;

class ShowPlayIconAfterSwitch implements Runnable{
	final PlayProgramTask task;

	ShowPlayIconAfterSwitch(final PlayProgramTask playTask)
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
