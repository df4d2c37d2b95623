/*
 * Plain stand-in for the QQ SDK's com.tencent.tauth.Tencent (not a rebuild of the SDK): login signs
 * in the one local account of stubs/accounts.properties (qq.openid) with a new token and answers on
 * the main looper; logout ends the session. One instance per app id, as the SDK keeps it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubs.LocalAccount;

public class Tencent {

	private static final Map<String, Tencent> instances = new HashMap<String, Tencent>();
	private final QQToken token = new QQToken();

	public static synchronized Tencent createInstance(String appId, Context context) {
		Tencent tencent = instances.get(appId);
		if (tencent == null) {
			tencent = new Tencent();
			instances.put(appId, tencent);
		}
		return tencent;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final String openId = LocalAccount.load().getProperty("qq.openid");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (openId == null) {
					listener.onError(new UiError(-1, "no local account"));
					return;
				}
				String accessToken = UUID.randomUUID().toString().replace("-", "");
				token.setOpenId(openId);
				token.setAccessToken(accessToken, System.currentTimeMillis() + 7776000L * 1000);
				try {
					listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
							.put("access_token", accessToken).put("expires_in", 7776000L));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage()));
				}
			}
		});
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, 0);
	}

	public QQToken getQQToken() {
		return token;
	}
}
