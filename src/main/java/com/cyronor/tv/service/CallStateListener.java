/*
 * Pauses the media player of the MuerFMPlayer it was built with when a call rings or is answered.
 * It reads only the player's mediaPlayer, dataSource and stopped fields, and never resumes
 * playback. The superclass handler runs after the switch for every state.
 */
package com.cyronor.tv.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final MuerFMPlayer player;

	CallStateListener(MuerFMPlayer newPlayer){
		this.player = newPlayer;
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch(state)
        {
        case TelephonyManager.CALL_STATE_IDLE:
        	// When this test holds, nothing happens. With no break outside the if, an idle state
        	// that fails the test falls through to the ringing/off-hook branch, so a player that
        	// is still playing gets paused.
        	if (player.mediaPlayer != null && !player.mediaPlayer.isPlaying() && player.dataSource != null && !player.stopped)
			{
				break;
			}
        case TelephonyManager.CALL_STATE_RINGING:
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if(player.mediaPlayer != null && player.mediaPlayer.isPlaying())
	        {
				player.mediaPlayer.pause();
	        }
			break;
        default:
        	break;
		}
        super.onCallStateChanged(state, incomingNumber);
	}

}
