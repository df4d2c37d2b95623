/*
 * Applies a pick from the time chooser. It shows the picked label, broadcasts the picked index
 * under "time" to the play control action, saves the index in preferences, and then closes the
 * dialog.
 */
package com.cyronor.tv.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyronor.tv.R;
import com.cyronor.tv.utils.Constants;

class TimeChoiceClickListener implements DialogInterface.OnClickListener {

	final SettingFragment fragment;

	TimeChoiceClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] timeOptions = fragment.getResources().getStringArray(R.array.time_chooser);
		String timeOption = timeOptions[which];
		fragment.timeOptionView.setText(timeOption);
		Intent intent = new Intent();
		intent.setAction(Constants.playControlAction);
		// The index is sent and stored, not the label, so it stays tied to the order of the
		// time_chooser array.
		intent.putExtra("time", which);
		fragment.context.sendBroadcast(intent);
		SharedPreferences.Editor edit = fragment.preferences.edit();
		edit.putInt("time", which);
		edit.commit();
		dialog.dismiss();
	}
}
