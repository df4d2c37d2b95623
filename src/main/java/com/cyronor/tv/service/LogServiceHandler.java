/*
 * Routes messages with what == 110 to LogService.reportAction, passing the whole Message; every
 * other code is ignored.
 */
package com.cyronor.tv.service;

import android.os.Handler;
import android.os.Message;

/**
 * LogReceiver 发来的 110 (msg.obj 为 funid) 记一条操作日志
 */
class LogServiceHandler extends Handler {
	final LogService service;

	LogServiceHandler(LogService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 110:
			service.reportAction(msg);
			break;
		default:
			break;
		}
	}
}
