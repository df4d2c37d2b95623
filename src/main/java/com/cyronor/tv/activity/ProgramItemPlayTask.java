/*
 * The click listener builds one task per click with the clicked index. listener is stored, but run
 * reads only position and the static PlayActivity.playerService.
 */
package com.cyronor.tv.activity;

import android.os.RemoteException;

/**
 * Passes the clicked index to playerService.setVolume on a pool thread. A RemoteException is only
 * logged.
 */
class ProgramItemPlayTask implements Runnable {

    final ProgramItemClickListener listener;
    private final int position;

    ProgramItemPlayTask(ProgramItemClickListener clickListener, int index) {
        listener = clickListener;
        position = index;
    }

    @Override
    public void run() {
        try {
			PlayActivity.playerService.setVolume(position);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }
}
