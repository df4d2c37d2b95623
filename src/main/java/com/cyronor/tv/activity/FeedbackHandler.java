/*
 * Handles message 111 from the feedback submit task. It hides the progress dialog, then either
 * confirms and closes the screen or shows a network error.
 */
package com.cyronor.tv.activity;

import android.os.Handler;
import android.os.Message;

import com.cyronor.tv.utils.ToastUtils;

class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			activity.dismissProgressDialog();
			// The task stores the reply on the activity before sending 111. A reply with no "data"
			// entry, including the empty map used when no answer came back, counts as a failure.
			if (activity.reply.get("data") != null) {
				ToastUtils.showToast(activity.getBaseContext(),
						"您的建议我们已经收到,谢谢.");
				activity.finish();
			} else {
				ToastUtils.showToast(activity.getBaseContext(),
						"网络错误");
			}
			break;
		default:
			break;
		}
	}
}
