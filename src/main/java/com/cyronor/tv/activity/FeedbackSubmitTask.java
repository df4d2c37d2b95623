package com.cyronor.tv.activity;

import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.RequestVo;

import java.util.HashMap;
import java.util.Map;

class FeedbackSubmitTask implements Runnable {
	final FeedbackActivity activity;
	private final RequestVo request;
	FeedbackSubmitTask(FeedbackActivity activity, RequestVo request) {
		this.activity = activity;
		this.request = request;
	}

	public void run() {
		activity.reply = (Map) NetUtils
				.request(request, null, -1, -1);
		// The reply is stored on the activity before 111 is sent, so the handler can read it; no
		// answer leaves it empty, which the handler reports as a network error.
		if (activity.reply == null) {
			activity.reply = new HashMap();
		}
		activity.handler.sendEmptyMessage(111);
	}
}
