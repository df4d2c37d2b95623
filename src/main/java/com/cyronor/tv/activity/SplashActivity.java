/*
 * Startup screen. It shows a spinner and the installed version name. On first launch it creates a
 * home-screen shortcut and records first-run values in the "config" preferences. Every launch then
 * runs UpdateCheckTask on TaskPool. checkVersion compares the installed version with updateInfo's
 * appversion: it either opens MainActivity or sends msgNeedUpdate to updateHandler, and
 * showUpgradeDialog then offers to upgrade now or later.
 */
package com.cyronor.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.util.SharedPreferenceUtil;
import com.cyronor.tv.R;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.ui.CircleProgressDrawable;
import com.cyronor.tv.utils.AppUtils;
import com.cyronor.tv.utils.CustomDialog;
import com.cyronor.tv.vo.DownLoadUtil;
import com.cyronor.tv.vo.UpdateInfo;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity {
	/**
	 * The "= false" initializer applies only to firstRun. firstLaunch is set from the stored
	 * "isFirst" flag in initData, and firstRun becomes true only in onFirstLaunch.
	 */
	private boolean firstLaunch, firstRun = false; // 是否是第一次运行 不是第一次只更新
	SharedPreferences preferences2;
	@Override
	public void initData() {
		SharedPreferences preferences = getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// "isFirst" defaults to true when absent, so a fresh install takes the first-launch path
		// once, and onFirstLaunch then writes false.
		firstLaunch = preferences.getBoolean("isFirst", true);
		if (firstLaunch) {
			onFirstLaunch(preferences);
			// The launch time in milliseconds is stored as a string. It is written after
			// onFirstLaunch has already started the update check.
			SharedPreferenceUtil.SharedPreferencePutString(preferences, "firstTime", System.currentTimeMillis()+"");
		} else {
			checkUpdate();
		}
	}

	private void onFirstLaunch(SharedPreferences preferences) {
		firstRun = true;
		AppUtils.createShortcut(this.getApplicationContext(),
				SplashActivity.class);
		SharedPreferenceUtil.SharedPreferencePutBoolean(preferences, "isFirst", false);
		checkUpdate();
	}

	/**
	 * Values for Message.what. checkVersion sends msgNeedUpdate.
	 */
	public final int msgInit = 10, msgStart = 11, msgRetry = 12, msgTimeout = 13,
			msgDownload = 14, msgProgress = 15;
	private final int msgNeedUpdate = 16, msgDone = 17;
	Handler updateHandler = new SplashHandler(this);

	/**
	 * finish removes the splash from the back stack, so Back from the main screen does not return
	 * here.
	 */
	protected void openMainScreen() {
		startActivity(new Intent(SplashActivity.this, MainActivity.class));
		finish();
	}

	protected UpdateInfo updateInfo;

	/**
	 * With no updateInfo the app simply proceeds. An appversion that fails to parse stays at -1.
	 * For example, installed 12 with "15" asks for an update, while installed 12 with "x" opens
	 * the main screen.
	 */
	final void checkVersion() {
		if (updateInfo == null) {
			openMainScreen();
			return;
		}
		int currentVersion = DownLoadUtil.getVersion(context);
		String appVersionStr = updateInfo.getAppversion();
		int appVersion = -1;
		try {
			appVersion = Integer.parseInt(appVersionStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (currentVersion >= appVersion) {
			openMainScreen();
		} else {
			Message message = Message.obtain();
			message.what = msgNeedUpdate;
			updateHandler.sendMessage(message);
		}
	}
	
	private void checkUpdate() {
		TaskPool.getInstance().execute(new UpdateCheckTask(this));
	}

	protected void showUpgradeDialog() {
		CustomDialog dialog = new CustomDialog(this, "升级提醒",
				updateInfo.getDescription());
		dialog.setButtonText(R.id.dialog_positive_btn, "升级");
		dialog.setButtonText(R.id.dialog_negative_btn, "下次");
		dialog.setButtonBarVisible(true);
		dialog.setButtonListener(R.id.dialog_positive_btn, new SplashUpdateConfirmListener(this, dialog));
		dialog.setButtonListener(R.id.dialog_negative_btn, new SplashCancelListener(this, dialog));
		// A dialog shown for a finishing activity has no valid window, so it is skipped in that
		// case. This method expects updateInfo to be non-null.
		if (!this.isFinishing()) {
			dialog.show();
		}
	}

	protected final String tag = "SplashActivity";

	@Override
	public void initListeners() {
	}

	@Override
	public void initViews() {

	}

	@Override
	protected void setupLayout() {
		// The fullscreen flag is set before setContentView so the first layout is drawn without
		// the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup contentView = (ViewGroup) View.inflate(this,
				R.layout.layout_loading, null);
		setContentView(contentView);

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar
				.setIndeterminateDrawable(new CircleProgressDrawable(
						getApplicationContext(), 0, R.color.white,
						R.color.splash_notification_bg, 200));

		TextView version = (TextView) findViewById(R.id.version);
		String version_name = "";
		int version_code = -1;
		try {
			// Looks up this app's own package by its fixed name. If the lookup fails, the label
			// shows only its prefix.
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.cyronor.tv", 0);
			version_name = packageInfo.versionName;
			version_code = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException ignored) {
			version_name = "";
		}
		version.setText("版本号：" + version_name);
		// Opens the same "config" preferences file that initData reads.
		preferences2 = getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	protected void handleClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// contentObserver comes from BaseActivity and is unregistered only when it was set.
		if (contentObserver != null)
			getContentResolver().unregisterContentObserver(contentObserver);
	}
}
