/*
 * Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (not a rebuild of the SDK):
 * the app's key, redirect URL and scope, which the local sign-in of SsoHandler does not need.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
