/*
 * Callback pair fired by RLScrollView on each scroll change and at the bottom.
 */
package com.cyronor.tv.ui;

/**
 * RLScrollView 的滚动回调，滚到底部时 onRefresh
 */
public interface ListScrollCallback {

	void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY);

	void onRefresh();
}
