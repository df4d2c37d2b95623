/*
 * Scroll callback for the search results. onRefresh shows programs when any have loaded and falls
 * back to albums otherwise; onScrolled does nothing.
 */
package com.cyronor.tv.activity;

import com.cyronor.tv.ui.ListScrollCallback;

class SearchResultScrollListener implements ListScrollCallback {
	final SearchResultActivity activity;

	SearchResultScrollListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(int firstVisibleItem, int visibleItemCount,
			int totalItemCount, int scrollY) {
	}

	@Override
	public void onRefresh() {
		// A null or empty program list both lead to the albums.
		if(activity.programList==null||activity.programList.size()==0){
			activity.showAlbums();
		}else{
			activity.showPrograms();
		}
		
	}
}
