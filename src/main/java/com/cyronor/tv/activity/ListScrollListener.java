/*
 * Loads the next page of comments once scrolling stops with the last row visible.
 */
package com.cyronor.tv.activity;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener{
	final PlayActivity activity;

	ListScrollListener(final PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// getCount() - 1 is the last index, so with 20 rows position 19 must be visible.
		// loadingComments blocks a second request until CommentsCallback clears it.
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && (view.getLastVisiblePosition() == -1 + view.getCount()) && (!activity.unusedFlag) && (!activity.loadingComments))
		{
			// The offset moves ten comments per page, e.g. 0, then 10, then 20.
			activity.commentOffset = (10 + activity.commentOffset);
			activity.loadComments(activity.commentOffset, activity.specialId);
		}
	}
}
