/*
 * Opens PlayActivity for a tapped topic item. The item is read from the adapter and passed under
 * "special".
 */
package com.cyronor.tv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyronor.tv.vo.Special;

class ZhuanTiItemClickListener implements AdapterView.OnItemClickListener {
	final ZhuanTiActivity activity;

	ZhuanTiItemClickListener(ZhuanTiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(
				activity.context,PlayActivity.class);
		// The adapter's items must be Special objects, or the cast throws ClassCastException.
		intent.putExtra("special", (Special)parent.getItemAtPosition(position));
		activity.startActivity(intent);
	}

}
