/*
 * Loads the next page of topics when the list comes to rest with its last item visible. It stops
 * once every item counted by totalCount is already held.
 */
package com.cyronor.tv.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ZhuanTiScrollListener implements OnScrollListener {
	final ZhuanTiActivity activity;

	ZhuanTiScrollListener(ZhuanTiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// Example: 30 tips held with totalCount 45 loads from pageStart. At 45 of 45,
				// nothing is requested.
				if (activity.tips.size() < activity.totalCount) {
					// 下面的页码
					activity.loadTips(activity.pageStart);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
