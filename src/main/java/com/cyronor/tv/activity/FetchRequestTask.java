package com.cyronor.tv.activity;

import android.os.Message;

import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.RequestVo;

import java.util.Map;

/**
 * Does the blocking fetch off the UI thread, then hands the map, unchecked, to serviceHandler as
 * message 5.
 */
class FetchRequestTask implements Runnable {
	final PlayActivity activity;
	private final RequestVo request;

	FetchRequestTask(final PlayActivity paramPlayActivity,RequestVo paramRequestVo)
	{
		activity = paramPlayActivity;
		request = paramRequestVo;
	}

	public void run()
	{
		Map localMap =(Map) NetUtils.request(request, null, -1, -1);
		Message localMessage = activity.serviceHandler.obtainMessage();
		localMessage.obj = localMap;
		localMessage.what = 5;
		activity.serviceHandler.sendMessage(localMessage);
	}
}
