/*
 * Loads a page of the play screen in the background. It takes the list from
 * PlayActivity.pageCache, waits one second and installs the list as the activity's programs. It
 * then posts ListLoadUiTask so that onPageLoaded runs on the UI thread.
 */
package com.cyronor.tv.activity;

import java.util.List;

class ListLoadTask implements Runnable {
	final PlayActivity activity;
	private final int page;
	private final boolean autoPlay;
	private final int mode;

	ListLoadTask(PlayActivity activity, int page, boolean autoPlay, int mode) {
		this.activity = activity;
		this.page = page;
		this.autoPlay = autoPlay;
		this.mode = mode;
	}

	@Override
	public void run() {
		List cachedPage = (List) PlayActivity.pageCache.get(page);

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// On a cache miss nothing is posted, so onPageLoaded is never called for that page.
		if (cachedPage != null) {
			activity.programs = cachedPage;

			activity.runOnUiThread(new ListLoadUiTask(this, autoPlay, mode));
		}

	}
}
