/*
 * Saves the collected flag of the special currently playing in PlayActivity each time the collect
 * toggle changes. When no special is loaded, the toggle is flipped back so it never shows a state
 * that was not saved.
 */
package com.cyronor.tv.activity;

import android.widget.CompoundButton;

import com.lidroid.xutils.exception.DbException;

class CollectCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PlayActivity activity;

	CollectCheckListener(PlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (PlayActivity.currentSpecial == null) {
			buttonView.setChecked(!isChecked);
		} else {
			PlayActivity.currentSpecial.setCollected(isChecked);
			try {
				CrashApplication.dbUtils.saveOrUpdate(PlayActivity.currentSpecial);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
