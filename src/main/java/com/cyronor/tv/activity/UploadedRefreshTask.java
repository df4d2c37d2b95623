package com.cyronor.tv.activity;

/**
 * Redraws the uploaded list. It runs through runOnUiThread because adapter changes must happen on
 * the UI thread.
 */
class UploadedRefreshTask implements Runnable {
	final UploadedPlayTask parent;

	UploadedRefreshTask(UploadedPlayTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.parent.activity.adapter.notifyDataSetChanged();
	}
}
