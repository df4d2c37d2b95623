/*
 * TimerTask scheduled by the sleep-timer broadcast. When it fires it pauses playback through the
 * player's binder, and any RemoteException is only printed.
 */
package com.cyronor.tv.service;

import android.os.RemoteException;

import java.util.TimerTask;

class SleepTimerTask extends TimerTask {

	final MuerFMPlayer player;
	SleepTimerTask(MuerFMPlayer newPlayer){
		this.player = newPlayer;
	}
	
	@Override
	public void run() {
		try {
			player.binder.pause();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
