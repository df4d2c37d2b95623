/*
 * Refreshes the position text, duration text and seek bar from the player service once a second.
 * It does this by reposting itself on progressHandler until the activity is marked destroyed.
 */
package com.cyronor.tv.activity;

import android.os.RemoteException;

import com.cyronor.tv.utils.TimeUtils;

class ProgressUpdater implements Runnable{
	final PlayActivity activity;

	ProgressUpdater(final PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public void run()
	{
		if (!activity.destroyed)
		{
			int position =0;
			try {
				String text;
				position=PlayActivity.playerService.getCurrentPosition();
				// A position of 0 shows the buffering label instead of a time.
				if (position == 0)
				{
					text="缓冲中...";
					activity.positionView.setText(text);
				} else {
					// Positions above 1368000000 are shown as 00:00:00 rather than formatted.
					if (position > 1368000000) {
						text="00:00:00";
						activity.positionView.setText(text);
					} else {
						activity.positionView.setText(new StringBuilder(String.valueOf(TimeUtils.formatMillis(PlayActivity.playerService.getCurrentPosition()))).toString());
					}
				}
				activity.durationView.setText(new StringBuilder(String.valueOf(TimeUtils.formatMillis(PlayActivity.playerService.getDuration()))).toString());
				activity.seekBar.setMax(PlayActivity.playerService.getDuration());
				activity.seekBar.setProgress(PlayActivity.playerService.getCurrentPosition());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The repost happens even after a RemoteException; only the destroyed flag ends the
			// loop.
			activity.progressHandler.postDelayed(this, 1000L);
		}
	}
}
