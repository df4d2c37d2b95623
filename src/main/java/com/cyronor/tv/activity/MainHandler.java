/*
 * Dispatches messages on the main activity: 101 reports that update info has loaded, and 321456
 * asks the pager adapter to refresh.
 */
package com.cyronor.tv.activity;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			activity.onUpdateInfoLoaded();
			break;
		case 321456:
			// Refreshes only once the pager adapter exists.
			if (activity.pagerAdapter != null) {
				activity.pagerAdapter.refresh();
			}
			break;
		// Any other message code is ignored.
		default:
			break;
		}
	}
}
