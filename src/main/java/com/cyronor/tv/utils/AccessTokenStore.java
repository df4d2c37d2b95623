/*
 * Persists a Weibo OAuth2 token as three preference entries and rebuilds a token object from them.
 */
package com.cyronor.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存和读取微博授权信息
 */
public class AccessTokenStore {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void save(Context context, Oauth2AccessToken token) {
		// Stores getExpiresTime under the key "expires_in", which readAccessToken reads back;
		// commit writes before returning.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_in", token.getExpiresTime())
				.commit();
	}

	/** 没有保存过时 uid 为 "" */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString("uid", ""));
		// Missing entries give an empty token and expiry 0, so callers get a non-null object even
		// before any save.
		token.setToken(pref.getString("access_token", ""));
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
	}
}
