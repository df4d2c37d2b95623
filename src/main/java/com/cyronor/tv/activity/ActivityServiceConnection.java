/*
 * Connects an activity to the player service: when the service binds, its binder is wrapped by
 * ServicePlayerStub.asInterface and stored in the activity's musicService field, which the
 * activity then uses for player calls.
 */
package com.cyronor.tv.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyronor.tv.service.ServicePlayerStub;

class ActivityServiceConnection implements ServiceConnection {
	final BaseActivity activity;

	ActivityServiceConnection(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// 服务和活动建立连接时调用
		activity.musicService = ServicePlayerStub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// 服务和活动失去连接时调用
	}
}
