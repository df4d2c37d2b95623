/*
 * Fetches a Special on a background thread through NetUtils.request and stores it in the static
 * PlayActivity.currentSpecial. It then signals the activity's handler with what = 4. Whatever the
 * request returns, including null, replaces the current special.
 */
package com.cyronor.tv.activity;

import android.os.Message;

import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.vo.RequestVo;
import com.cyronor.tv.vo.Special;

class SpecialLoadTask implements Runnable {
	final PlayActivity activity;
	private final RequestVo requestVo;

	SpecialLoadTask(PlayActivity activity, RequestVo requestVo) {
		this.activity = activity;
		this.requestVo = requestVo;
	}

	@Override
	public void run() {
		PlayActivity.currentSpecial = (Special) NetUtils.request(requestVo, null, -1, -1);
		Message msg = activity.handler.obtainMessage();
		msg.what = 4;
		activity.handler.sendMessage(msg);
	}
}
