package com.cyronor.tv.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CommentSendCallback extends RequestCallBack<Object> {
	final PlayActivity activity;

	CommentSendCallback(final PlayActivity paramPlayActivity)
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

	/**
	 * Only success loads page 0. Failure, start and progress do nothing, so the list stays
	 * unloaded on failure.
	 */
	public void onSuccess(ResponseInfo<Object> paramResponseInfo)
	{
		activity.loadPageData(0, activity.specialId, true);
	}
}
