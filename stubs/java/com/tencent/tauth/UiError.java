/*
 * Plain stand-in for the QQ SDK's com.tencent.tauth.UiError (not a rebuild of the SDK).
 */
package com.tencent.tauth;

public class UiError {

	public final int errorCode;
	public final String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
