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
		// There are no cases, so every message is ignored.
		switch (paramMessage.what)
		{
		}
	}
}
