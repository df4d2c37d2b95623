/*
 * Request callback whose four hooks all do nothing. A request using it has its start, progress,
 * success and failure ignored, and the stored activity is never read.
 */
package com.cyronor.tv.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class EmptyRequestCallback extends RequestCallBack<Object> {
	final PlayActivity activity;

	EmptyRequestCallback(PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public void onFailure(HttpException error, String msg)
	{
	}

	public void onLoading(long total, long current, boolean isUploading)
	{
	}

	public void onStart()
	{
	}

	public void onSuccess(ResponseInfo<Object> responseInfo)
	{
	}
}
