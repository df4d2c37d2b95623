/*
 * Opens PlayActivity for the special stored as the tag of the clicked view. The special is passed
 * under the "special" extra.
 */
package com.cyronor.tv.activity;

import android.content.Intent;
import android.view.View;

import com.cyronor.tv.vo.Special;

class SearchSpecialClickListener implements View.OnClickListener {
	final SearchResultActivity activity;

	SearchSpecialClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View item) {
		Special special = (Special) item.getTag();
		Intent intent = new Intent(
				activity, PlayActivity.class);
		intent.putExtra("special", special);
		activity.startActivity(intent);
	}
}
