/*
 * Opens the play page for the tapped hot program, passing the Special at the same index of the
 * fragment's items list.
 */
package com.cyronor.tv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.vo.Special;

/**
 * 热点节目项被点击后的事件
 */
class HotProgramItemClickListener implements AdapterView.OnItemClickListener {

	final HotProgramFragment fragment;
	HotProgramItemClickListener(HotProgramFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.context, PlayActivity.class);
		// Grid positions match items indexes one to one, because the adapter was built on that
		// same list.
		Special special = (Special) fragment.items.get(position);
		intent.putExtra("special", special);
		fragment.startActivity(intent);
	}

}
