package com.cyronor.tv.activity;

import android.os.Message;

import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.RequestVo;

import java.util.Map;

/**
 * Does the blocking fetch off the UI thread, then hands the map, unchecked, to handler as
 * message 5.
 */
class FetchRequestTask implements Runnable {
	final PlayActivity activity;
	private final RequestVo request;

	FetchRequestTask(final PlayActivity playActivity,RequestVo requestVo)
	{
		activity = playActivity;
		request = requestVo;
	}

	public void run()
	{
		Map result =(Map) NetUtils.request(request, null, -1, -1);
		Message msg = activity.handler.obtainMessage();
		msg.obj = result;
		msg.what = 5;
		activity.handler.sendMessage(msg);
	}
}
