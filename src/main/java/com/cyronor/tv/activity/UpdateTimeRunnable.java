/*
 * Sets the position label to the player's current position, formatted by TimeUtils, after
 * SeekRunnable's seek; a RemoteException leaves the label unchanged.
 */
package com.cyronor.tv.activity;

import android.os.RemoteException;

import com.cyronor.tv.utils.TimeUtils;

class UpdateTimeRunnable implements Runnable{
	final SeekRunnable task;

	UpdateTimeRunnable(final SeekRunnable seekTask)
	{
		task = seekTask;
	}

	public void run()
	{
		try {
			task.activity.positionView.setText(new StringBuilder(String.valueOf(TimeUtils.formatMillis(PlayActivity.playerService.getCurrentPosition()))).toString());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
