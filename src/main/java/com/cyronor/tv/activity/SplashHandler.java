/*
 * Turns splash-screen message codes into actions. Code 101 checks the version, 16 shows the
 * upgrade dialog, and 10 to 15 and 17 show short error toasts. Code 2315 saves msg.obj in
 * preferences under "adcontrolurl". Unknown codes are ignored.
 */
package com.cyronor.tv.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.util.SharedPreferenceUtil;

class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			activity.checkVersion();
			break;
		case 10: // 服务器内部错误
			Toast.makeText(activity.getApplicationContext(), "服务器内部错误", Toast.LENGTH_SHORT).show();
			break;
		case 11: // url路径错误
			Toast.makeText(activity.getApplicationContext(), "url路径错误", Toast.LENGTH_SHORT).show();
			break;
		case 12: // 服务器url不支持
			Toast.makeText(activity, "服务器url不支持", Toast.LENGTH_SHORT).show();
			break;
		case 13: // 协议不支持错误
			Toast.makeText(activity.getApplicationContext(), "协议不支持错误", Toast.LENGTH_SHORT)
					.show();
			break;
		case 14: // 访问网络异常
			Toast.makeText(activity.getApplicationContext(), "访问网络异常", Toast.LENGTH_SHORT).show();
			break;
		case 15: // 解析xml异常
			Toast.makeText(activity.getApplicationContext(), "解析xml异常", Toast.LENGTH_SHORT).show();
			break;
		case 16: // 升级对话框
			activity.showUpgradeDialog();
			break;
		case 17: // 文件下载失败
			Toast.makeText(activity.getApplicationContext(), "下载文件失败", Toast.LENGTH_SHORT).show();
			break;
		case 2315:
			// For code 2315, msg.obj must be a String or the cast throws. A null obj is passed
			// through as is.
			SharedPreferenceUtil.SharedPreferencePutString(
					activity.preferences2, "adcontrolurl", (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
