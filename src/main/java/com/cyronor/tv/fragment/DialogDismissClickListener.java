/*
 * Click handler that dismisses the fragment's update dialog, read from the fragment at click time
 * rather than kept here.
 */
package com.cyronor.tv.fragment;

import android.view.View;

/**
 * 升级对话关闭listener
 */
class DialogDismissClickListener implements
		View.OnClickListener {

	final SettingFragment fragment;
	DialogDismissClickListener(SettingFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.updateDialog.dismiss();
	}
}
