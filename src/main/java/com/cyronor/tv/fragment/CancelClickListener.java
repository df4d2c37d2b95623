/*
 * Click handler that only closes the dialog it was given; the fragment reference is stored but not
 * read here.
 */
package com.cyronor.tv.fragment;

import android.view.View;

import com.cyronor.tv.utils.CustomDialog;

class CancelClickListener implements View.OnClickListener {

	final SettingFragment fragment;
	private final CustomDialog dialog;

	CancelClickListener(SettingFragment fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}

}
