/*
 * Stores the bound player service in the static PlayActivity.playerService once binding completes,
 * where the playback runnables read it; disconnection leaves the old reference in place.
 */
package com.cyronor.tv.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyronor.tv.service.ServicePlayerStub;

class PlayerServiceConnection implements ServiceConnection {
	final PlayActivity activity;

	PlayerServiceConnection(final PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public void onServiceConnected(ComponentName name, IBinder service)
	{
		PlayActivity.playerService = ServicePlayerStub.asInterface(service);
	}

	public void onServiceDisconnected(ComponentName name)
	{
	}
}
