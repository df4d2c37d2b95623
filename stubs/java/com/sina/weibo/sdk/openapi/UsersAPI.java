/*
 * Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.openapi.UsersAPI (not a rebuild of the
 * SDK): show answers with the profile of the one local account of stubs/accounts.properties, on
 * the main looper.
 */
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

import stubs.LocalAccount;

public class UsersAPI {

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		final Properties account = LocalAccount.load();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (accessToken == null || !accessToken.isSessionValid()) {
					listener.onWeiboException(new WeiboException("{\"error\":\"expired_token\",\"error_code\":21327}"));
				} else if (!String.valueOf(uid).equals(account.getProperty("weibo.uid"))) {
					listener.onWeiboException(new WeiboException("{\"error\":\"User does not exists!\",\"error_code\":20003}"));
				} else {
					try {
						listener.onComplete(new JSONObject().put("id", uid)
								.put("screen_name", account.getProperty("nickname"))
								.put("avatar_hd", account.getProperty("avatar")).toString());
					} catch (JSONException e) {
						listener.onWeiboException(new WeiboException(e.getMessage()));
					}
				}
			}
		});
	}
}
