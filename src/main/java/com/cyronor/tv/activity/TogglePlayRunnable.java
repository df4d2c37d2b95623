/*
 * Switches the player service between pause and play, and does nothing while no service is bound.
 */
package com.cyronor.tv.activity;

import android.os.RemoteException;

class TogglePlayRunnable implements Runnable{
	final PlayActivity activity;

	TogglePlayRunnable(final PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public void run()
	{
		try {
			if (PlayActivity.playerService != null) {
				if (PlayActivity.playerService.isPlaying()) {
					PlayActivity.playerService.pause();
					// The UI update is posted only after pause() returns, whereas on the play path
					// it is posted before play() is called.
					activity.runOnUiThread(new ShowPlayButtonAfterPause(this));
				} else {
					activity.runOnUiThread(new ShowPauseButtonBeforePlay(this));
					PlayActivity.playerService.play();
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
