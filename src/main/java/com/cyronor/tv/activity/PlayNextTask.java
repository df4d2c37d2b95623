/*
 * Runnable for a background thread. It asks the static PlayActivity.playerService to skip to the
 * next item, then posts RefreshListRunnable to the UI thread.
 */
package com.cyronor.tv.activity;

import android.os.RemoteException;

class PlayNextTask implements Runnable {
	final PlayActivity activity;
	private final int playlistSize;

	PlayNextTask(final PlayActivity playActivity,int size)
	{
		activity = playActivity;
		playlistSize = size;
	}

	public void run()
	{
		try {
			// Only list lengths above 1 advance the player. The list is refreshed either way.
			if (playlistSize > 1 && PlayActivity.playerService != null) {
				PlayActivity.playerService.playNext();
			}
			// Not reached when playNext throws RemoteException, so no refresh happens then.
			activity.runOnUiThread(new RefreshListRunnable(this));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
