/*
 * Fills the hot program grid one page at a time. The first successful result builds the adapter,
 * takes the total from maxsize and installs the scroll listener that asks for more pages; later
 * results append to the same items list. While more pages remain, a null entry at the end of items
 * stands for the footer row.
 */
package com.cyronor.tv.fragment;

import android.content.Context;

import com.cyronor.tv.adapter.HotGridViewAdapter;
import com.cyronor.tv.network.TaskCallback;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskResult;
import com.cyronor.tv.vo.Special;

import java.util.List;

/**
 * 加载热门节目数据完毕后的操作
 */
class HotProgramDataCallback extends TaskCallback{

	final HotProgramFragment fragment;
	
	/**
	 * @param context Context
	 */
	HotProgramDataCallback(HotProgramFragment fragment,Context context) {
		super(context);
		this.fragment = fragment;
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(TaskRequest request, TaskResult result) {
		List<Special> hottestSpecials = (List<Special>) result.getValue("specials");
		// No adapter yet means this is the first page; an empty or missing first page leaves the
		// grid without an adapter or scroll listener.
		if (fragment.adapter == null) {
			if (hottestSpecials != null && hottestSpecials.size() > 0) {
				fragment.maxSize = (Integer) result.getValue("maxsize");
				fragment.items.addAll(hottestSpecials);
				fragment.adapter = new HotGridViewAdapter(fragment.context, null, fragment.items);
				// Example: with maxsize 30 and 12 items loaded, the null footer placeholder is
				// appended.
				if (fragment.items.size() < fragment.maxSize) {
					fragment.items.add(null);
					fragment.adapter.setFooterViewEnable(true);
				}
				fragment.gridView.setAdapter(fragment.adapter);
				fragment.gridView.setOnScrollListener(new HotProgramScrollListener(this));
			}
		} else {
			// A failed page keeps the footer and its offset, so the next scroll asks for it again.
			if (hottestSpecials == null) {
				// Takes back the 12 the scroll listener added before its request, and status 1
				// replaces the loading status 2 on the footer.
				fragment.startPosition -= 12;
				fragment.adapter.setFooterViewStatus(1);
				return;
			}
			if (fragment.adapter.isFooterViewEnable()) {
				// Removes the trailing null placeholder before appending, so it can be re-added at
				// the very end.
				fragment.items.remove(fragment.items.get(fragment.items.size() - 1));
			}
			// A short page or reaching maxsize ends paging: 24 items plus 6 new with maxsize 30
			// gives 30, so loading becomes true, which stops the scroll listener from asking
			// again, and the footer is turned off.
			if (hottestSpecials.size() < 12 || fragment.items.size() + hottestSpecials.size() == fragment.maxSize) {
				fragment.loading = true;
				fragment.items.addAll(hottestSpecials);
				fragment.adapter.setFooterViewEnable(false);
				fragment.adapter.notifyDataSetChanged();
			} else {
				fragment.items.addAll(hottestSpecials);
				fragment.items.add(null);
				fragment.adapter.setFooterViewEnable(true);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
	

}
