/*
 * Page selector for PlayActivity. Selecting an item updates the static PlayActivity.currentPage,
 * then either reuses the list in the static pageCache or asks the activity to load that page.
 * Because both values are static, they persist across PlayActivity instances.
 */
package com.cyronor.tv.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PageSelectListener implements AdapterView.OnItemSelectedListener {
	final PlayActivity activity;

	PageSelectListener(final PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Reselecting the current page is ignored. A page found in pageCache is shown at once;
		// otherwise it is fetched.
		if (PlayActivity.currentPage != position) {
			PlayActivity.currentPage = position;
			// pageCache is looked up by position; a page never stored gives null, and that
			// triggers the load.
			List localList = (List) PlayActivity.pageCache.get(position);
			if (localList == null) {
				activity.loadPageItems(position, activity.specialId, false, 0);
			} else {
				// programs is set before the list is shown, so the activity's current list matches
				// the page on screen.
				activity.programs = localList;
				activity.showProgramList(localList);
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
