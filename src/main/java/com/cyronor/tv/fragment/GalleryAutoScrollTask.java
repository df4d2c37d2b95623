/*
 * Timer task that on every tick posts a gallery slide step to the activity's UI thread, because
 * java.util.Timer runs tasks on its own thread.
 */
package com.cyronor.tv.fragment;

import java.util.TimerTask;

/**
 * gallery自动画廊的Task
 */
class GalleryAutoScrollTask extends TimerTask {
	final HomePageFragment fragment;
	
	GalleryAutoScrollTask(HomePageFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * Runnable Task to slide the gallery
	 */
	@Override
	public void run() {
		fragment.getActivity().runOnUiThread(new GallerySlideRunnable(this));
	}
	
	
}
