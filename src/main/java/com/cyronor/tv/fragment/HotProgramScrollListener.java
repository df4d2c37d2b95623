/*
 * Asks for the next hot program page when scrolling comes to rest with the last row visible.
 */
package com.cyronor.tv.fragment;

import android.widget.AbsListView;

/**
 * 热点节目页面加载更多的监听器。
 */
class HotProgramScrollListener implements AbsListView.OnScrollListener {

	final HotProgramDataCallback callback;
	
	HotProgramScrollListener(HotProgramDataCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			// Runs only if another page of 12 starts below maxsize: with startPosition 12 and
			// maxsize 30, 24 < 30 allows a request.
			if (callback.fragment.startPosition + 12 < callback.fragment.maxSize) {
				// Skips when paging has ended (loading is true) or the footer already shows status
				// 2, so one idle event cannot start a second request for the same page.
				if (view.getLastVisiblePosition() == view.getCount() - 1 
						&& !callback.fragment.loading && callback.fragment.adapter.getFooterView().getStatus() != 2) {
					// The offset moves before the request; the data callback moves it back by 12
					// if the page fails.
					callback.fragment.startPosition += 12;
					callback.fragment.loadPage(callback.fragment.startPosition);
					if (callback.fragment.adapter != null) {
						// 2: footer shows the loading state
						callback.fragment.adapter
								.setFooterViewStatus(2);
					}
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
