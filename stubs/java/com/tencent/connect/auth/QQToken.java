/*
 * Plain stand-in for the QQ SDK's com.tencent.connect.auth.QQToken (not a rebuild of the SDK):
 * the openid, token and expiry time of a QQ sign-in.
 */
package com.tencent.connect.auth;

public class QQToken {

	String openId;
	String accessToken;
	long expiresTime;

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && expiresTime > System.currentTimeMillis();
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, long expiresTime) {
		this.accessToken = accessToken;
		this.expiresTime = expiresTime;
	}
}
