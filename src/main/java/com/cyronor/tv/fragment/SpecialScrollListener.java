/*
 * Loads the next page of specials when the grid comes to rest with its last item visible, reaching
 * the fragment through the SpecialDataCallback it was built with.
 */
package com.cyronor.tv.fragment;

import android.widget.AbsListView;

class SpecialScrollListener implements AbsListView.OnScrollListener {

	final SpecialDataCallback callback;

	SpecialScrollListener(final SpecialDataCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部且未在加载时加载下一页
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)
				&& !callback.fragment.loading && callback.fragment.adapter.getFooterView().getStatus() != 2) {
			// Advances by the page size, so offsets go 0, 12, 24; footer status 2, set below,
			// blocks any further request until the status changes.
			callback.fragment.startPosition += 12;
			callback.fragment.loadPage(callback.fragment.startPosition);
			if (callback.fragment.adapter != null) {
				callback.fragment.adapter.setFooterViewStatus(2);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
