/*
 * Closes the special-list screen when its back control is clicked.
 */
package com.cyronor.tv.activity;

import android.view.View;

class SpecialListBackListener implements View.OnClickListener {
	final SpecialListActivity activity;

	SpecialListBackListener(SpecialListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
