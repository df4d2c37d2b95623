/*
 * Builds implicit broadcast intents and sends them through the given context: one helper takes any
 * action plus an optional play name, the other carries a fun id.
 */
package com.cyronor.tv.utils;

import android.content.Context;
import android.content.Intent;

public class BroadcastHelper {
	public static void sendAction(Context context,String action,String playName){
		Intent intent=new Intent();
		intent.setAction(action);
		// A null play name leaves the extra out rather than storing null.
		if(playName!=null){
			intent.putExtra("playname", playName);
		}
		context.sendBroadcast(intent);
	}
	
	/**
	 * Always uses the fixed action "com.cyronor.tv.action" and carries funId unchecked.
	 */
	public static void sendFunId(Context context,String funId){
		Intent intent=new Intent();
		intent.putExtra("funid", funId);
		intent.setAction("com.cyronor.tv.action");
		context.sendBroadcast(intent);
	}
}
