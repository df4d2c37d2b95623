/*
 * When an uploaded item is tapped, this refills the shared playlist with the activity's local
 * programs. It then queues UploadedPlayTask with the tapped position.
 */
package com.cyronor.tv.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.service.MuerFMPlayer;

class UploadedItemClickListener implements AdapterView.OnItemClickListener {
	final UploadedActivity activity;

	UploadedItemClickListener(UploadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The playlist is cleared first so its order matches the list shown, and the position
		// indexes the same list.
		MuerFMPlayer.playList.clear();
		MuerFMPlayer.playList.addAll(activity.localPrograms);

		TaskPool.getInstance().execute(
				new UploadedPlayTask(this, position));
	}
}
