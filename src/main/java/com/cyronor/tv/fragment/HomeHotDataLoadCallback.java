/*
 * Merges freshly loaded play counts into the home fragment's special list by matching sid, then
 * refreshes the category adapter so the grid shows the new counts.
 */
package com.cyronor.tv.fragment;

import android.content.Context;

import com.cyronor.tv.network.TaskCallback;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskResult;
import com.cyronor.tv.vo.HomePage;
import com.cyronor.tv.vo.Special;

import java.util.List;

/**
 * 加载HomePage的数据完毕后的操作
 */
class HomeHotDataLoadCallback extends TaskCallback{

	final HomePageFragment fragment;
	
	/**
	 * @param context Context
	 */
	HomeHotDataLoadCallback(HomePageFragment fragment,Context context) {
		super(context);
		this.fragment = fragment;
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(TaskRequest request, TaskResult result) {

    	List<HomePage> pages = (List<HomePage>) result.getValue("homedata");  
    	// A missing result leaves every existing count as it is.
    	if (pages == null) return;
    	for (Special special : (List<Special>) fragment.specialList) {
			for (HomePage homePage : pages) {
				// The first page with the same sid wins; a special with no match keeps its old
				// count.
				if (special.getSid() == homePage.getSid()) {
					special.setPlay_times(homePage.getPlay_times());
					break;
				}
			}
		}
    	// The adapter may not exist yet, in which case only the data is updated.
    	if (fragment.categoryAdapter != null) {
			fragment.categoryAdapter.notifyDataSetChanged();
		}
	}
	

}
