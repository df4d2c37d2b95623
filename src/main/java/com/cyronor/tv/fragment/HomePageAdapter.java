/*
 * Single-row adapter for the home list: its one row inflates the categories layout, gives the grid
 * inside it to HomePageFragment, and fills that grid once the fragment's special list is set.
 */
package com.cyronor.tv.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.cyronor.tv.R;

class HomePageAdapter extends BaseAdapter {
	final HomePageFragment fragment;

	HomePageAdapter(HomePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewGroup row = (ViewGroup) View.inflate(fragment.context, R.layout.fragment_categories, null);
		fragment.gridView = (GridView) row.findViewById(R.id.gridview_hotprogram);
		// specialList stays null if home.json failed to load or parse, and then the grid is left
		// empty.
		if (fragment.specialList != null) {
			fragment.setupGridView();
		}
		return row;
	}
}
