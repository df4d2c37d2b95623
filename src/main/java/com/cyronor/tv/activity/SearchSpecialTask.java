/*
 * Fetches specials as a list on the search activity and tells its handler whether any came back.
 */
package com.cyronor.tv.activity;

import android.os.Message;

import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.RequestVo;

import java.util.List;

class SearchSpecialTask implements Runnable {
	final SearchResultActivity activity;
	private final RequestVo request;
	SearchSpecialTask(SearchResultActivity activity, RequestVo request) {
		this.activity = activity;
		this.request = request;
	}

	public void run() {
		activity.specialList = (List) NetUtils
				.request(request, null, -1, -1);
		Message msg = activity.handler.obtainMessage();
		// Code 1 only for a non-empty list. A null or empty list both send 2, which makes the
		// handler show its not-found toast.
		if (activity.specialList != null && activity.specialList.size()>0) {
			msg.what = 1;
		} else {
			msg.what = 2;
		}
		activity.handler.sendMessage(msg);
	}
}
