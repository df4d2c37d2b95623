/*
 * Ties an xUtils HTTP request back to the PlayActivity that sent it. Its only effect is a call to
 * loadPageData on that activity with page 0 and true.
 */
package com.cyronor.tv.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CommentSendCallback extends RequestCallBack<Object> {
	final PlayActivity activity;

	CommentSendCallback(final PlayActivity playActivity)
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

	/**
	 * Only success loads page 0. Failure, start and progress do nothing, so the list stays
	 * unloaded on failure.
	 */
	public void onSuccess(ResponseInfo<Object> responseInfo)
	{
		// specialId is read when the response arrives, not when the request was sent, so a change
		// in between reloads the newer id.
		activity.loadPageData(0, activity.specialId, true);
	}
}
