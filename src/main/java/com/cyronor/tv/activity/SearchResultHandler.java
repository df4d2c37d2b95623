/*
 * Applies search outcomes on the activity. Code 1 clears both containers and redraws albums and
 * programs. Code 2 redraws without clearing and always shows the not-found toast.
 */
package com.cyronor.tv.activity;

import android.os.Handler;
import android.os.Message;

import com.cyronor.tv.utils.ToastUtils;

class SearchResultHandler extends Handler {
	final SearchResultActivity activity;

	SearchResultHandler(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.dismissProgressDialog();
			// This toast covers a reply that held neither "sp" nor "pro". The redraw still runs
			// after it.
			if (activity.programList == null && activity.specialList == null) {
				ToastUtils
						.showToast(activity, "未找到要搜索的内容");
			}
			activity.albumContainer.removeAllViews();
			activity.programContainer.removeAllViews();
			activity.showAlbums();
			activity.showPrograms();
			break;
		case 2:
			activity.dismissProgressDialog();
			activity.showAlbums();
			activity.showPrograms();
			ToastUtils.showToast(activity, "未找到要搜索的内容");
			break;
		default:
			break;
		}
	}
}
