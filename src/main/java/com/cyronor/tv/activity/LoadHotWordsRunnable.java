/*
 * Fetches hot words on the calling worker thread and stores them, converted by
 * SearchActivity.toRows, in activity.hotWords. It then sends message 1 to the activity's handler.
 */
package com.cyronor.tv.activity;

import android.os.Message;

import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.RequestVo;

import java.util.List;
import java.util.Map;

class LoadHotWordsRunnable implements Runnable {
	final SearchActivity activity;
	private final RequestVo request;

	LoadHotWordsRunnable(final SearchActivity searchActivity,
			RequestVo requestVo) {
		activity = searchActivity;
		request = requestVo;
	}

	public void run() {
		Map<String, Object> result = (Map<String, Object>) NetUtils.request(
				request, null, -1, -1);
		// A null map, or a null result from toRows, sends no message, so the hot word view is left
		// as it was.
		if (result != null) {
			activity.hotWords = SearchActivity.toRows((List<String>) result.get("hotword"));
			if (activity.hotWords != null) {
				Message msg = activity.handler.obtainMessage();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			}
		}
	}
}
