/*
 * Seeks the player to the given position only while it is playing, then posts UpdateTimeRunnable
 * to show the position.
 */
package com.cyronor.tv.activity;

import android.os.RemoteException;

class SeekRunnable implements Runnable{
	final PlayActivity activity;
	private final int position;

	SeekRunnable(final PlayActivity playActivity,int progress)
	{
		activity = playActivity;
			position = progress;
	}

	public void run()
	{
		try {
			if (PlayActivity.playerService.isPlaying()) {
				PlayActivity.playerService.seekTo(position);
			}
			// This also runs when the player is paused, so the label shows the player's actual
			// position, not the requested one.
			activity.runOnUiThread(new UpdateTimeRunnable(this));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
