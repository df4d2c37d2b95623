/*
 * Background counterpart of PlayNextTask for stepping back. It checks the static player state, may
 * call playPrevious on playerService, then posts NotifyAdapterRunnable to the UI thread.
 */
package com.cyronor.tv.activity;

import android.os.RemoteException;

import com.cyronor.tv.service.MuerFMPlayer;

class PlayPreviousTask implements Runnable {
	final PlayActivity activity;
	private final int playlistSize;

	/**
	 * size is a snapshot taken when the task is created, so later changes to the list do not
	 * affect this run.
	 */
	PlayPreviousTask(final PlayActivity playActivity,int size)
	{
		activity = playActivity;
			playlistSize = size;
	}

	public void run()
	{
		try {
			// Does nothing when playerCount is 0 and getPlayMode returns 0. Otherwise, playlistSize above
			// 1 calls playPrevious before the list refresh, once the service is bound.
			if (MuerFMPlayer.playerCount == 0 && PlayActivity.playerService != null && PlayActivity.playerService.getPlayMode() == 0) {
				return;
			}
			if (playlistSize > 1 && PlayActivity.playerService != null) {
				PlayActivity.playerService.playPrevious();
			}
			// Skipped both by the early return and by a RemoteException, so the adapter is not
			// notified in those cases.
			activity.runOnUiThread(new NotifyAdapterRunnable(this));

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
