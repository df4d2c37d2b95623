/*
 * Logs out by clearing the stored user entry, refreshing the fragment's login button, and then
 * closing the confirm dialog.
 */
package com.cyronor.tv.fragment;

import android.view.View;

import com.cyronor.tv.utils.CustomDialog;

class LogoutClickListener implements View.OnClickListener {

	final SettingFragment fragment;
	private final CustomDialog dialog;

	LogoutClickListener(SettingFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		fragment.preferences.edit().putString("user", null).commit();
		fragment.refreshLoginButton();
		dialog.dismiss();
	}

}
