package com.cyronor.tv.activity;

import android.os.RemoteException;

/**
 * Passes the clicked index to playerService.setVolume on a pool thread. A RemoteException is only
 * logged.
 */
class ProgramItemPlayTask implements Runnable {

    final ProgramItemClickListener listener;
    private final int position;

    ProgramItemPlayTask(ProgramItemClickListener programitemclicklistener, int i) {
        listener = programitemclicklistener;
        position = i;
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
