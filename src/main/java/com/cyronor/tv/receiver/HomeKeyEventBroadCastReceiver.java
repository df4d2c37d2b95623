/*
 * Turns the system-dialog-close broadcast into a persistent flag in the "config" preferences when
 * the reason extra marks a home key press.
 */
package com.cyronor.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听home键短按：记下 homekeydown，下次 BaseActivity 恢复时上报
 */
public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// ACTION_CLOSE_SYSTEM_DIALOGS 的 reason 为 "homekey" 时才是home键
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			// commit writes synchronously, so the flag is stored before onReceive returns; any
			// other reason leaves it untouched.
			context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
					.putBoolean("homekeydown", true).commit();
		}
	}
}
