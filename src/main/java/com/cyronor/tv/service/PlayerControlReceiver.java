/*
 * Receives control broadcasts for a MuerFMPlayer. The sleep action schedules a SleepTimerTask, and
 * notification actions call the player's binder for next, play or pause. Any new sleep choice
 * cancels the pending task first.
 */
package com.cyronor.tv.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.cyronor.tv.utils.BroadcastHelper;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.vo.Program;

import java.util.Timer;

class PlayerControlReceiver extends BroadcastReceiver {
	final MuerFMPlayer player;

	PlayerControlReceiver(MuerFMPlayer newPlayer){
		this.player = newPlayer;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(Constants.playControlAction.equals(action))
    	{
			// The time extra selects the delay: 1, 2, 3 and 4 give 10, 20, 30 and 60 minutes. For
			// example, 2 gives 1000*60*20 = 1,200,000 ms. Other values only cancel the pending
			// timer.
			int sleepChoice = intent.getIntExtra("time", 0);
    		Timer timer = new Timer();
    		if(player.sleepTimer != null)
    		{
    			player.sleepTimer.cancel();
    		}
    		player.sleepTimer = null;
    		switch (sleepChoice) {
			case 1:
				player.sleepTimer = new SleepTimerTask(player);
				timer.schedule(player.sleepTimer,1000*60*10);
				break;
			case 2:
				player.sleepTimer = new SleepTimerTask(player);
				timer.schedule(player.sleepTimer,1000*60*20);
				break;
			case 3:
				player.sleepTimer = new SleepTimerTask(player);
				timer.schedule(player.sleepTimer,1000*60*30);
				break;
			case 4:
				player.sleepTimer = new SleepTimerTask(player);
				timer.schedule(player.sleepTimer,1000*60*60);
				break;
			default:
				break;
			}
    	}else if("com.cyronor.tv.android.action.ACTION_NOTIFICATION_DO_NOTHING".equals(action))
        {
			
        }else if("com.cyronor.tv.android.action.ACTION_NOTIFICATION_NEXT".equals(action))
        {
        	try {
				player.binder.playNext();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }else if("com.cyronor.tv.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE".equals(action))
        {
        	// Toggles by playState: 5 (set by pause) plays, 4 (set on start) pauses, and any other
        	// state is ignored.
        	if(player.playState == 5)
        	{
        		try {
					player.binder.play();
					// Refreshes currentProgram from the playlist so the broadcast carries the name
					// of the entry at currentIndex.
					if(player.currentIndex < MuerFMPlayer.playList.size())
					{
						player.currentProgram = MuerFMPlayer.playList.get(player.currentIndex);
					}
					if(player.currentProgram != null)
					{
						BroadcastHelper.sendAction(player, "com.cyronor.tv.status.play", player.currentProgram.getPname());						
					}
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
        	}else if(player.playState == 4)
        	{
        		try {
					player.binder.pause();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
        	}
        }
	}

}
