/*
 * Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (not a rebuild of
 * the SDK): its message is the error JSON that ErrorInfo.parse reads.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
