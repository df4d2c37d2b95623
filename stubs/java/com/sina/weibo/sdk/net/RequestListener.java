/*
 * Plain stand-in for the Weibo SDK's com.sina.weibo.sdk.net.RequestListener (not a rebuild of the SDK).
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
