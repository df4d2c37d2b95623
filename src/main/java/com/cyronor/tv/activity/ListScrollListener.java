package com.cyronor.tv.activity;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener{
	final PlayActivity activity;

	ListScrollListener(final PlayActivity paramPlayActivity)
	{
		activity = paramPlayActivity;
	}

	public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
	{
		// Loads the next page only when scrolling stops with the last row visible and no load is
		// running. The offset advances by 10 per page.
		if ((paramInt == 0) && (paramAbsListView.getLastVisiblePosition() == -1 + paramAbsListView.getCount()) && (!activity.unusedFlag) && (!activity.loadingPage))
		{
			PlayActivity localPlayActivity = activity;
			localPlayActivity.pageOffset = (10 + localPlayActivity.pageOffset);
			activity.loadPage(activity.pageOffset, activity.specialId);
		}
	}
}
