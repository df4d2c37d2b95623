/*
 * Keeps the indicator radio group in step with the item selected in the gallery.
 */
package com.cyronor.tv.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 画廊选中项改变时的事件处理
 */
class HomeGallerySelectedListener implements AdapterView.OnItemSelectedListener {
	final HomePageFragment fragment;
	
	HomeGallerySelectedListener(HomePageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// The modulo folds positions past the indicator count back onto it: with 5 indicators,
		// position 7 checks indicator 2.
		fragment.indicatorGroup.check(fragment.indicators[position
				% fragment.indicators.length].getId());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
