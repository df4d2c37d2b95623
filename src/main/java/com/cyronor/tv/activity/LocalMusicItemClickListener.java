/*
 * When a local song is tapped, this replaces the shared player playlist with the activity's song
 * list and marks the player active. The play-or-pause decision is then handed to
 * LocalMusicPlayTask through TaskPool.
 */
package com.cyronor.tv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.service.MuerFMPlayer;

import java.util.List;

class LocalMusicItemClickListener implements AdapterView.OnItemClickListener {
	final LocalMusicActivity activity;
	private final List songs;

	LocalMusicItemClickListener(LocalMusicActivity activity, List list) {
		this.activity = activity;
		this.songs = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The playlist is cleared before the songs are added, so the tapped position indexes the
		// same list the task receives.
		MuerFMPlayer.playList.clear();
		MuerFMPlayer.playList.addAll(songs);
		MuerFMPlayer.active = true;
		TaskPool.getInstance().execute(
				new LocalMusicPlayTask(this, position, songs));
	}
}
