/*
 * Network callback that stores the loaded gallery list on the home fragment. Only a non-empty list
 * resizes the container, builds the gallery and shows the header; otherwise those views are left
 * as they were.
 */
package com.cyronor.tv.fragment;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyronor.tv.network.TaskCallback;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskResult;

import java.util.List;

/**
 * 加载画廊数据完成后的操作
 */
class HomeGalleryLoadCallback extends TaskCallback{

	final HomePageFragment fragment;
	
	/**
	 * @param context Context
	 */
	HomeGalleryLoadCallback(HomePageFragment fragment,Context context) {
		super(context);
		this.fragment = fragment;
	}


	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onComplete(TaskRequest request, TaskResult result) {
		fragment.recommends = (List)result.getValue("gallery");
		if (fragment.recommends != null && fragment.recommends.size() != 0) {
			// Switches the container to wrap-content on both axes so it takes the size of the
			// gallery built next.
			fragment.galleryContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
			    		RelativeLayout.LayoutParams.WRAP_CONTENT));
			fragment.setupGallery();
			fragment.headerView.setVisibility(View.VISIBLE);
		}
	}
	

}
