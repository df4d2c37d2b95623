/*
 * Update dialog whose message changes with the check result; the upgrade button stays hidden until
 * showNewVersion finds a version.
 */
package com.cyronor.tv.ui;

import android.app.Activity;
import android.view.View;

import com.cyronor.tv.R;
import com.cyronor.tv.utils.CustomDialog;

/**
 * 检查更新对话框：先显示正在检查，结果到来后显示新版本或已是最新
 */
public class UpdateDialog extends CustomDialog {

	public UpdateDialog(Activity activity) {
		super(activity, "检查更新", "正在检查更新...");
		setButtonText(R.id.dialog_positive_btn, "升级");
		setButtonText(R.id.dialog_negative_btn, "关闭");
		positiveButton.setVisibility(View.GONE);
	}

	public void showNoUpdate() {
		setMessage("已是最新版本");
	}

	public void showNewVersion(String versionName) {
		setMessage("发现新版本：" + versionName);
		positiveButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Used when the check itself fails; it does not change the upgrade button's visibility.
	 */
	public void notifyNoUpdate() {
		setMessage("未能获取更新信息，请稍后再试");
	}
}
