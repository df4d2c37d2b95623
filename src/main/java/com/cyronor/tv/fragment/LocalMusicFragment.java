/*
 * Shows the local music layout only; every hook except createView is empty, so this fragment loads
 * no data and handles no clicks.
 */
package com.cyronor.tv.fragment;

import android.view.View;

import com.cyronor.tv.R;

public class LocalMusicFragment extends BaseFragment {

	@Override
	protected void loadData() {
	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected View createView() {
		return inflater.inflate(R.layout.fragment_localmusic, null);
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void handleClick(View v) {
	}

}
