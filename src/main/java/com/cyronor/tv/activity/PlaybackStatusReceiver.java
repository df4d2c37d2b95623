/*
 * Keeps the play screen in step with player broadcasts. The prepared and play actions show the
 * pause icon, and pause shows the play icon. The notification "next" action refreshes the program
 * list adapter so the current item is redrawn.
 */
package com.cyronor.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyronor.tv.R;

class PlaybackStatusReceiver extends BroadcastReceiver {
	final PlayActivity activity;

	PlaybackStatusReceiver(PlayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.cyronor.tv.status.prepared".equals(action) || "com.cyronor.tv.status.play".equals(action)) {
			activity.playButton.setImageResource(R.drawable.selector_pause);
		} else if ("com.cyronor.tv.status.pause".equals(action)) {
			activity.playButton.setImageResource(R.drawable.selector_play);
		} else if ("com.cyronor.tv.android.action.ACTION_NOTIFICATION_NEXT".equals(action)) {
			// Any other action reaches no branch and is ignored.
			activity.programAdapter.notifyDataSetChanged();
		}
	}
}
