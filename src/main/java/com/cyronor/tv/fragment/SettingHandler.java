/*
 * Turns the update check's messages into actions on the handler's thread: 101 means an update
 * exists and runs checkUpdate, and 321456 tells an open update dialog that there is none.
 */
package com.cyronor.tv.fragment;

import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {

	final SettingFragment fragment;
	SettingHandler(SettingFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 101:
			fragment.checkUpdate();
			break;
		case 321456:
			if(fragment.updateDialog != null){
				fragment.updateDialog.notifyNoUpdate();
			}	
			break;
		default:
			break;
		}
	}
}
