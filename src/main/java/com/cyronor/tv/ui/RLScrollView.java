/*
 * ScrollView that reports each scroll change and calls onRefresh whenever the bottom of its first
 * child is in view.
 */
package com.cyronor.tv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚到底部时通知刷新的ScrollView
 */
public class RLScrollView extends ScrollView {

	private ListScrollCallback callback;

	public RLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(ListScrollCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (callback == null || getChildCount() == 0) {
			return;
		}
		int total = getChildAt(0).getHeight();
		// The first-item argument is always 0 and the count argument is the view height in pixels;
		// the total is the child's height.
		callback.onScrolled(0, getHeight(), total, t);
		// Fires on every scroll event while at the bottom: with height 800 and content 2000 it
		// triggers once t reaches 1200, and again for any later event there.
		if (t + getHeight() >= total) {
			callback.onRefresh();
		}
	}
}
