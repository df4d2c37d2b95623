package com.cyronor.tv.activity;

import android.support.v4.view.ViewPager;

import com.cyronor.tv.R;

/**
 * Keeps the tab group in step with the pager. When page 0, 1 or 2 is selected, the matching tab is
 * checked.
 */
class DownloadPageChangeListener implements ViewPager.OnPageChangeListener {
	final DownloadActivity activity;

	DownloadPageChangeListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Any other position matches no case, so the checked tab stays as it was.
		switch (position) {
		case 0:
			activity.tabGroup.check(R.id.tb_1);
			break;
		case 1:
			activity.tabGroup.check(R.id.tb_2);
			break;
		case 2:
			activity.tabGroup.check(R.id.tb_3);
			break;
		}
	}
}
