/*
 * Gives MainActivity's pager one fragment per position from a list fixed at construction. Position
 * i returns the i-th fragment, so the list order decides the page order.
 */
package com.cyronor.tv.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * MainActivity 的页面：首页、个人中心、设置、本地音乐
 */
class MainPagerAdapter extends FragmentPagerAdapter {
	private final List pages;

	/**
	 * The list is stored as passed in, not copied, so later changes to it by the caller show up in
	 * getCount and getItem.
	 */
	MainPagerAdapter(FragmentManager manager, List pages) {
		super(manager);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	// 更新信息取不到时（MainHandler 321456）刷新页面
	void refresh() {
		notifyDataSetChanged();
	}
}
