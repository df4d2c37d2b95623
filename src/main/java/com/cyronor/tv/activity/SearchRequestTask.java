package com.cyronor.tv.activity;

import android.os.Message;

import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.RequestVo;

import java.util.List;
import java.util.Map;

/**
 * Runs the search request. It stores the result lists on the activity, then sends the result to
 * the activity's handler: 1 for any reply and 2 for none.
 */
class SearchRequestTask implements Runnable {
	final SearchResultActivity activity;
	private final RequestVo request;

	SearchRequestTask(SearchResultActivity activity, RequestVo request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public void run() {
		Map map = (Map) NetUtils.request(request,
				null, -1, -1);
		Message msg = activity.handler
				.obtainMessage();
		// A non-null reply always gives code 1, even when both keys are missing. The handler then
		// sees two null lists and shows its not-found toast.
		if (map != null) {
			activity.specialList = (List) map
					.get("sp");
			activity.programList = (List) map
					.get("pro");
			msg.what = 1;
		} else {
			// Both lists are cleared before code 2 is sent, so the handler never draws results
			// left over from an earlier search.
			activity.specialList = null;
			activity.programList = null;
			msg.what = 2;
		}

		activity.handler.sendMessage(msg);
	}
}
