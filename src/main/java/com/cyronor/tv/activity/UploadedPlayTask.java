package com.cyronor.tv.activity;

import android.os.RemoteException;

/**
 * Calls musicService.setVolume with the tapped position on the pool thread. It then posts
 * UploadedRefreshTask to the UI thread so the list redraws. A RemoteException is printed and the
 * refresh is skipped.
 */
class UploadedPlayTask implements Runnable {
	final UploadedItemClickListener parent;
	private final int position;
	UploadedPlayTask(UploadedItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			parent.activity.musicService.setVolume(position);
			parent.activity.runOnUiThread(new UploadedRefreshTask(this));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
