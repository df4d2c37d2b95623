/*
 * Runs the settings screen. Playback options (continue listening, download setting, timer choice)
 * live in the shared "config" preferences and are written back as soon as a control is clicked.
 * The screen also clears the internal and external cache folders, opens feedback, confirms logout
 * in a custom dialog, and checks for updates by showing an UpdateDialog and then running an
 * UpdateCheckRunnable on the task pool. checkUpdate compares the installed version code with
 * updateInfo, which must be set before it runs. The logout button is usable only while a User is
 * stored under "user", and this is rechecked on each resume.
 */
package com.cyronor.tv.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.FeedbackActivity;
import com.cyronor.tv.parser.UpdateInfoParser;
import com.cyronor.tv.ui.UpdateDialog;
import com.cyronor.tv.utils.CacheReader;
import com.cyronor.tv.utils.CustomDialog;
import com.cyronor.tv.utils.FileManager;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.DownLoadUtil;
import com.cyronor.tv.vo.GetRequestParam;
import com.cyronor.tv.vo.RequestVo;
import com.cyronor.tv.vo.UpdateInfo;
import com.cyronor.tv.vo.User;

import java.io.File;
import java.util.Map;

public class SettingFragment extends BaseFragment {
	private CheckBox continueCheckBox;
	private CheckBox downloadCheckBox;
	TextView timeOptionView;
	private TextView versionView;
	private TextView clearCacheView;
	private TextView updateView;
	private Button logoutButton;
	/**
	 * Holds the same host activity as context; the dialogs and the update request use this field.
	 */
	private Context activity;
	private RelativeLayout feedbackLayout;
	protected UpdateInfo updateInfo;
	protected Map map;
	protected Handler handler = new SettingHandler(this);

	UpdateDialog updateDialog;

	@Override
	protected void loadData() {
		activity = getActivity();
		// Defaults are: downloads allowed true, continue listening false, timer option index 0.
		boolean isDownloadConfig = preferences.getBoolean("download_config", true);
		boolean isContinueListen = preferences.getBoolean("continue_listner", false);
		// "time" is an index into R.array.time_chooser, so it has to fall inside that array.
		int whichItem = preferences.getInt("time", 0);
		String[] items = context.getResources().getStringArray(R.array.time_chooser);
		timeOptionView.setText(items[whichItem]);
		downloadCheckBox.setChecked(isDownloadConfig);
		continueCheckBox.setChecked(isContinueListen);
		String version = "";
		int code = 0;
		try {
			// If the package is not found, version stays empty and the label shows only its
			// prefix.
			PackageInfo info = context.getPackageManager().getPackageInfo("com.cyronor.tv", 0);
			version = info.versionName;
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		versionView.setText("版本V" + version);
		String userString = preferences.getString("user", null);
		User user = JSON.parseObject(userString, User.class);
		// With no stored user the logout button is greyed out and made non-clickable;
		// refreshLoginButton can turn it back on at resume.
		if (user == null) {
			logoutButton.setBackgroundResource(R.drawable.login_button_bg_grey);
			logoutButton.setClickable(false);
		}
	}

	@Override
	protected void setListeners() {
		timeOptionView.setOnClickListener(this);
		clearCacheView.setOnClickListener(this);
		updateView.setOnClickListener(this);
		continueCheckBox.setOnClickListener(this);
		downloadCheckBox.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.continue_checkbox:
			// A CheckBox toggles itself before its click listener runs, so isChecked already holds
			// the new value to save.
			boolean continueChecked = continueCheckBox.isChecked();
			preferences.edit().putBoolean("continue_listner", continueChecked).commit();
			break;
		case R.id.download_checkbox:
			boolean downloadChecked = downloadCheckBox.isChecked();
			preferences.edit().putBoolean("download_config", downloadChecked).commit();
			break;
		case R.id.time_option_textview:
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("定时播放选项");
			// The dialog opens with item 0 checked each time, and TimeChoiceClickListener receives
			// the choice.
			builder.setSingleChoiceItems(R.array.time_chooser, 0, new TimeChoiceClickListener(this));
			builder.show();
			break;
		case R.id.clear_cache_text:
			FileManager.getInstance();
			File cacheDir = context.getCacheDir();
			// An exception from sizing or deleting is only logged, and the finally block shows the
			// done toast in every case.
			File externalCacheDir = context.getExternalCacheDir();
			try {
				long cacheSize = FileManager.getInstance().getFolderSize(cacheDir);
				long externalCacheSize = FileManager.getInstance().getFolderSize(externalCacheDir);
				// Deletion runs only when the two folders together hold more than 0 bytes; for
				// example 0 + 0 goes straight to the toast.
				if ((cacheSize + externalCacheSize) > 0) {
					FileManager.getInstance().deleteFile(context.getCacheDir());
					FileManager.getInstance().deleteFile(context.getExternalCacheDir());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ToastUtils.showToast(context, "清理完成");
			}
			break;
		case R.id.update_text:
			onCheckUpdate();
			break;
		case R.id.feedback_layout:
			// 反馈意见界面
			startActivity(new Intent(activity, FeedbackActivity.class));
			break;
		case R.id.exit_button:
			// Logout is confirmed first; LogoutClickListener and CancelClickListener are both
			// given the dialog.
			confirmLogout();
			break;
		default:
			break;
		}
	}

	private void confirmLogout() {
		// Empty title, with only the confirmation message.
		CustomDialog dialog = new CustomDialog(activity, "", "确定退出当前登录?");
		dialog.setButtonListener(R.id.dialog_positive_btn, new LogoutClickListener(this, dialog));
		dialog.setButtonListener(R.id.dialog_negative_btn, new CancelClickListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void initViews() {
		timeOptionView = (TextView) rootView.findViewById(R.id.time_option_textview);
		versionView = (TextView) rootView.findViewById(R.id.version_textview);
		clearCacheView = (TextView) rootView.findViewById(R.id.clear_cache_text);
		updateView = (TextView) rootView.findViewById(R.id.update_text);
		continueCheckBox = (CheckBox) rootView.findViewById(R.id.continue_checkbox);
		downloadCheckBox = (CheckBox) rootView.findViewById(R.id.download_checkbox);
		feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.feedback_layout);
		logoutButton = (Button) rootView.findViewById(R.id.exit_button);
	}

	@Override
	protected View createView() {
		return inflater.inflate(R.layout.fragment_setting, null);
	}

	// 检查更新
	private void onCheckUpdate() {
		// The dialog opens before the request, so it is already visible while the version check
		// runs.
		showUpdateDialog();
		requestVersion();
	}

	private void showUpdateDialog() {
		updateDialog = new UpdateDialog(getActivity());
		updateDialog.setButtonListener(R.id.dialog_positive_btn, new UpgradeDownloadClickListener(this));
		updateDialog.setButtonListener(R.id.dialog_negative_btn, new DialogDismissClickListener(this));
		updateDialog.show();
	}

	private void requestVersion() {
		GetRequestParam param = new GetRequestParam();
		String requestUrl = getString(R.string.check_update_url);
		String requestParam = CacheReader.buildParams(param, activity);
		RequestVo vo = new RequestVo();
		String channel = CacheReader.getValue(activity, "CHANNEL");
		// The lower-cased channel name becomes the last part of the update URL taken from
		// resources.
		channel = channel.toLowerCase();
		vo.requestUrl = requestUrl + channel;
		vo.context = activity;
		// The parser and context travel inside the request object to UpdateCheckRunnable.
		vo.jsonParser = new UpdateInfoParser();
		TaskPool.getInstance().execute(new UpdateCheckRunnable(this, vo, requestParam));
	}

	protected void checkUpdate() {
		int versionCode = DownLoadUtil.getVersion(getActivity());
		String appnewversion = updateInfo.getAppversion();
		// -1 is the fallback when the server version is not an integer, so any installed code of 0
		// or more counts as current; for example, installed 5 against "7" shows the new version,
		// and installed 7 against "7" shows no update.
		int newVersionInt = -1;
		try {
			newVersionInt = Integer.parseInt(appnewversion);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (versionCode >= newVersionInt) {
			// The no-update notice is shown only if a dialog already exists.
			if (updateDialog != null) {
				updateDialog.showNoUpdate();
			}
			return;
		}
		// For a newer version a dialog is created when none exists, so showNewVersion always has a
		// target.
		if (updateDialog == null) {
			showUpdateDialog();
		}

		String versionName = updateInfo.getVersionname();
		// Without a version name the dialog is left as it was.
		if (versionName != null) {
			updateDialog.showNewVersion(versionName);
		}
	}

	// 根据登录状态更新退出按钮
	final void refreshLoginButton() {
		String userString = preferences.getString("user", null);
		User user = JSON.parseObject(userString, User.class);
		if (user == null) {
			logoutButton.setBackgroundResource(R.drawable.login_button_bg_grey);
			logoutButton.setClickable(false);
		} else {
			logoutButton.setBackgroundResource(R.drawable.login_button_bg);
			logoutButton.setClickable(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading the stored user on resume makes a login or logout from another screen update
		// the button.
		refreshLoginButton();
	}

}
