/*
 * Responds to audio focus changes for a MuerFMPlayer through its binder. On a transient loss it
 * pauses if playing. On a full loss it stops if playing and then abandons focus with the player's
 * own listener. A gain does nothing, and any other change, such as a loss that allows ducking,
 * matches no branch. RemoteException from the binder is printed.
 */
package com.cyronor.tv.audio;

import android.media.AudioManager;
import android.os.RemoteException;

import com.cyronor.tv.service.MuerFMPlayer;

public class AudioFocusListener  implements AudioManager.OnAudioFocusChangeListener {

	final MuerFMPlayer player;
	public AudioFocusListener(MuerFMPlayer player)
	{
		this.player=player;
	}
     @Override
     public final void onAudioFocusChange(int audioFocusChange) {
          AudioManager audioManager = player.getAudioManager();
          AudioManager.OnAudioFocusChangeListener audioFocusListener = player.getAudioFocusListener();
          try 
          {
               if (audioFocusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) 
               {
            	   if(player.binder.isPlaying())
            	   {
            		   player.binder.pause();
            	   }
               } 
               else if (audioFocusChange == AudioManager.AUDIOFOCUS_GAIN) 
               {
            	   // 重新获得焦点时不做处理
               } 
               else if (audioFocusChange == AudioManager.AUDIOFOCUS_LOSS) {
            	   if(player.binder.isPlaying())
            	   {
            		   player.binder.stop();
            	   }
                    // Focus is abandoned even when nothing was playing, using the listener the
                    // player returns.
                    audioManager.abandonAudioFocus(audioFocusListener);
               }
          } catch (RemoteException e) {
               e.printStackTrace();
          }
     }
}
