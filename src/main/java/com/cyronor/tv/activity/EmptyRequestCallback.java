package com.cyronor.tv.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Callback for requests whose outcome is not used. Success and failure are both ignored.
 */
class EmptyRequestCallback extends RequestCallBack<Object> {
	final PlayActivity activity;

	EmptyRequestCallback(PlayActivity paramPlayActivity)
	{
		activity = paramPlayActivity;
	}

	public void onFailure(HttpException paramHttpException, String paramString)
	{
	}

	public void onLoading(long paramLong1, long paramLong2, boolean paramBoolean)
	{
	}

	public void onStart()
	{
	}

	public void onSuccess(ResponseInfo<Object> paramResponseInfo)
	{
	}
}
