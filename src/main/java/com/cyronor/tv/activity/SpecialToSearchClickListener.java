/*
 * Opens the search screen from the special screen. The special screen stays on the back stack
 * because it is not finished.
 */
package com.cyronor.tv.activity;

import android.content.Intent;
import android.view.View;

class SpecialToSearchClickListener implements View.OnClickListener {
	final SpecialActivity activity;

	SpecialToSearchClickListener(SpecialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(
				activity, SearchActivity.class);
		activity.startActivity(intent);
	}
}
