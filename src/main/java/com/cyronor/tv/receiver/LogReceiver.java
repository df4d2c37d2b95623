/*
 * Forwards every broadcast whose action is "com.cyronor.tv.action" to the handler given at
 * construction, as a message with what 110 and the "funid" string extra as obj.
 */
package com.cyronor.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class LogReceiver extends BroadcastReceiver {
	
	protected final String TAG = "LogReceiver";

	/**
	 * Target of every forwarded message; supplied by the owner and never replaced.
	 */
	private Handler handler;

	public LogReceiver(Handler handler) {
		this.handler = handler;
	}

	/** 
	 * 过滤intent,如果Action为"com.cyronor.tv.action",则获取Extra,并赋值给funid.
	 * 通过handler发送消息
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.cyronor.tv.action".equals(action)) {
			String funId = "";
			if (intent != null) {
				// Null when the broadcast carries no "funid" extra.
				funId = intent.getStringExtra("funid");
			}

			// obtainMessage binds a pooled Message to this handler, so sendMessage delivers it on
			// that handler's thread rather than in onReceive.
			Message message = handler.obtainMessage();
			message.what = 110;
			message.obj = funId;
			handler.sendMessage(message);
		}
	}
}
