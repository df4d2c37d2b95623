/*
 * Plain stand-in for the QQ SDK's com.tencent.connect.UserInfo (not a rebuild of the SDK):
 * getUserInfo answers, on the main looper, with the profile of the one local account of
 * stubs/accounts.properties while the token's session is valid.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

import stubs.LocalAccount;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		final Properties account = LocalAccount.load();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!token.isSessionValid() || !token.getOpenId().equals(account.getProperty("qq.openid"))) {
					listener.onError(new UiError(100030, "token invalid"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("ret", 0)
							.put("nickname", account.getProperty("nickname"))
							.put("figureurl_qq_2", account.getProperty("avatar")));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage()));
				}
			}
		});
	}
}
