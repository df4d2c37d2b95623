/*
 * Each page View is added to the container when the pager asks for it and removed when the pager
 * drops it. The View itself serves as the page key, so isViewFromObject compares by identity.
 */
package com.cyronor.tv.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以 View 列表为页面的 PagerAdapter
 */
public class MyPagerAdapter extends PagerAdapter {
	private List<View> pages;

	public MyPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A View can have only one parent, so a page must not still be attached elsewhere. Within
		// this pager, destroyItem's removeView ensures that.
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
