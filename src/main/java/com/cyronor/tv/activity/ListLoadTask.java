package com.cyronor.tv.activity;

import java.util.List;

class ListLoadTask implements Runnable {
	final PlayActivity activity;
	private final int position;
	private final boolean refresh;
	private final int mode;

	ListLoadTask(PlayActivity activity, int position, boolean refresh, int mode) {
		this.activity = activity;
		this.position = position;
		this.refresh = refresh;
		this.mode = mode;
	}

	@Override
	public void run() {
		int pagePosition = position;
		List cachedPage = (List) PlayActivity.pageCache.get(position);

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (cachedPage != null) {
			activity.programs = cachedPage;

			activity.runOnUiThread(new ListLoadUiTask(this, refresh, mode));
		}

	}
}
