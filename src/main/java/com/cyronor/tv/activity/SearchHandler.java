package com.cyronor.tv.activity;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler{
	final SearchActivity activity;

	SearchHandler(final SearchActivity paramSearchActivity)
	{
		activity = paramSearchActivity;
	}

	public void handleMessage(Message paramMessage)
	{
		// 1: the hot words are loaded.
		switch (paramMessage.what)
		{
		case 1:
			activity.showHotWords();
			break;
		}
	}
}
