/*
 * Opens PlayActivity for a tapped grid cell, passing the Special at that position in the
 * fragment's items list as the "special" extra.
 */
package com.cyronor.tv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.vo.Special;

class SpecialItemClickListener implements AdapterView.OnItemClickListener {
	final SpecialFragment fragment;

	SpecialItemClickListener(final SpecialFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.context, PlayActivity.class);
		// position indexes items directly, so the grid must show items in list order.
		intent.putExtra("special", (Special) fragment.items.get(position));
		fragment.startActivity(intent);
	}
}
