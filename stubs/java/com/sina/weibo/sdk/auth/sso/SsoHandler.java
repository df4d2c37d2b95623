/*
 * Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (not a rebuild of the
 * SDK): signs in the one local account of stubs/accounts.properties (weibo.uid) with a new token,
 * and answers on the main looper.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

import stubs.LocalAccount;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		final String uid = LocalAccount.load().getProperty("weibo.uid");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (uid == null) {
					listener.onWeiboException(new WeiboException("{\"error\":\"no local account\",\"error_code\":21301}"));
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", uid);
				values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
				values.putString("expires_in", "2592000");
				listener.onComplete(values);
			}
		});
	}
}
