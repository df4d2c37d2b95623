/*
 * Reacts to player service events. At the end or start of a page, it moves the static currentPage
 * one page forward or back and reloads that page on the UI thread. On play or completion, it
 * refreshes the display.
 */
package com.cyronor.tv.activity;

import com.cyronor.tv.service.PlaybackControl;

class PlayerEventListener implements PlaybackControl {
	final PlayActivity activity;

	PlayerEventListener(final PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public void onNoNext() {
		// number of pages, ten programs per page
		int pages = PlayActivity.programCount / 10;
		// Rounds up for a partial page: 23 programs give 2 full pages plus 1, so 3 pages.
		if (PlayActivity.programCount % 10 > 0) {
			pages += 1;
		}
		PlayActivity.currentPage += 1;
		// Past the last page the increment is undone, so currentPage stays within range.
		if (PlayActivity.currentPage < pages) {
			activity.runOnUiThread(new SelectNextPageRunnable(this));
		} else {
			PlayActivity.currentPage = PlayActivity.currentPage - 1;
		}
	}

	public void onNoPrevious()
	{
		int pages = PlayActivity.programCount / 10;
		if (PlayActivity.programCount % 10 > 0) {
			pages += 1;
		}
		// Moves back one page and reloads it with mode 3 when one exists; otherwise currentPage is
		// restored.
		PlayActivity.currentPage = PlayActivity.currentPage - 1;
		if (PlayActivity.currentPage >= 0 && PlayActivity.currentPage < pages) {
			activity.runOnUiThread(new SelectPrevPageRunnable(this));
		} else {
			PlayActivity.currentPage = PlayActivity.currentPage + 1;
		}
	}

	public void onPlay()
	{
		activity.showPlayingProgram();
	}

	public void onCompletion()
	{
		activity.programAdapter.notifyDataSetChanged();
	}
}
