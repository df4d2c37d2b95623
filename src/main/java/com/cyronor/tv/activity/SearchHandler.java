/*
 * Dispatches SearchActivity messages by their what code on the handler's thread; codes other than
 * 1 are ignored.
 */
package com.cyronor.tv.activity;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler{
	final SearchActivity activity;

	SearchHandler(final SearchActivity searchActivity)
	{
		activity = searchActivity;
	}

	public void handleMessage(Message msg)
	{
		// 1: the hot words are loaded.
		switch (msg.what)
		{
		case 1:
			activity.showHotWords();
			break;
		}
	}
}
