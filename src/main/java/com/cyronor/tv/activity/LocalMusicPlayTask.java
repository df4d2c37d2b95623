package com.cyronor.tv.activity;

import android.content.Intent;
import android.os.RemoteException;

import com.cyronor.tv.service.MuerFMPlayer;

import java.io.Serializable;
import java.util.List;

/**
 * Runs the music-service calls for a tapped local song. It compares the tapped position with
 * musicService.getPlayMode(). On a match, it toggles between pause and play. Otherwise it records
 * the position and opens PlayActivity for that song. Any RemoteException from the service is
 * printed and the tap does nothing more.
 */
class LocalMusicPlayTask implements Runnable {
	final LocalMusicItemClickListener parent;
	private final int position;
	private final List songs;
	LocalMusicPlayTask(LocalMusicItemClickListener parent, int position, List list) {
		this.parent = parent;
		this.position = position;
		this.songs = list;
	}

	@Override
	public void run() {
		try {
			if (parent.activity.musicService.getPlayMode() == position) {
				if (parent.activity.musicService.isPlaying()) {
					parent.activity.musicService.pause();
				} else {
					 // Example: position 23 gives playerCount 2 through integer division;
					 // positions 0 to 9 give 0.
					 MuerFMPlayer.playerCount = position / 10;
					parent.activity.musicService.play();
				}
			} else {
				parent.activity.selectedPosition = position;
				MuerFMPlayer.playerCount = position / 10;
				parent.activity.musicService.setVolume(position);
				Intent intent = new Intent(
						parent.activity, PlayActivity.class);
				// The chosen song is passed as a Serializable extra. The "main" and "local" flags
				// are both set to true.
				intent.putExtra("program", (Serializable) songs.get(position));
				intent.putExtra("main", true);
				intent.putExtra("local", true);
				parent.activity.startActivity(intent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
