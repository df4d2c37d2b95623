/*
 * Advances the home gallery by one item, wrapping back to the first, each time the auto-scroll
 * task posts it.
 */
package com.cyronor.tv.fragment;

/**
 * 画廊轮流播放的Task
 */
class GallerySlideRunnable implements Runnable {
	
	final GalleryAutoScrollTask task;
	
	GallerySlideRunnable(GalleryAutoScrollTask task){
		this.task = task;
	}
	
	@Override
    public void run() {
		// With one item or none there is nothing to cycle.
		if (task.fragment.recommends == null || task.fragment.recommends.size() <= 1 || task.fragment.gallery == null) {
			return;
		}
		int length  = task.fragment.recommends.size();
		// Wraps around: with 4 items and position 3 selected, (3 + 1) % 4 gives 0.
		int position = (task.fragment.gallery.getSelectedItemPosition() + 1) % length;
		task.fragment.gallery.setSelection(position);
	}

}
