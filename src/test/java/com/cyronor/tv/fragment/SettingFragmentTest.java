/*
 * Drives the main screen's settings tab under Robolectric as a user would, and checks what each
 * control stores and triggers. The two checkboxes and the sleep-time chooser write to the "config"
 * preferences, and the chooser also broadcasts its choice. Clear-cache deletes files from both
 * cache directories. The update check moves from a "checking" dialog to either an up-to-date
 * message or an offer that starts DownloadApkService, and logout asks before removing the stored
 * user. Each check starts from openSettings, and reopening it is how stored values are shown to be
 * read back.
 */
package com.cyronor.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.SharedPreferenceUtil;
import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.MainActivity;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.service.DownloadApkService;
import com.cyronor.tv.ui.UpdateDialog;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.vo.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	/**
	 * The tests read this file directly to see what the screen stored. The screen reads back the
	 * same "config" file when it is opened again.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);

	/** Opens the main screen (once its own update check is done) and its settings tab, as a user does. */
	private MainActivity openSettings() {
		Host.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Right after setup, the latest dialog is the one the main screen opened for its own
		// startup check. Keeping a reference lets the wait below see when it has closed.
		Dialog loading = ShadowDialog.getLatestDialog();
		((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
		// Both conditions are needed: the startup dialog gone and the settings view present.
		// Without the second, later findViewById calls on settings views would return null.
		Host.idleUntil(() -> !loading.isShowing() && main.findViewById(R.id.time_option_textview) != null);
		return main;
	}

	@Test
	public void settingsAreStoredAndShownOnReturn() throws Exception {
		MainActivity main = openSettings();
		((CheckBox) main.findViewById(R.id.continue_checkbox)).performClick();
		((CheckBox) main.findViewById(R.id.download_checkbox)).performClick();
		// The keys are spelled as the app writes them ("continue_listner"). Each default is the
		// opposite of the expected value, so a key that was never written fails the check.
		assertTrue(config.getBoolean("continue_listner", false));
		assertFalse(config.getBoolean("download_config", true));

		main.findViewById(R.id.time_option_textview).performClick();
		ShadowAlertDialog chooser = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		// Item 2 is "20分钟". The index 2 is what gets stored under "time" and sent as the broadcast
		// extra, not the number of minutes.
		chooser.clickOnItem(2);
		assertEquals("20分钟", ((TextView) main.findViewById(R.id.time_option_textview)).getText().toString());
		assertEquals(2, config.getInt("time", 0));
		Intent timer = null;
		// The loop keeps the last broadcast whose action is playControlAction. If none was sent,
		// timer stays null and the assertion below throws NullPointerException.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			timer = Constants.playControlAction.equals(sent.getAction()) ? sent : timer;
		}
		assertEquals(2, timer.getIntExtra("time", -1));

		File cached = new File(app.getCacheDir(), "page.json");
		File external = new File(app.getExternalCacheDir(), "cover.png");
		// A one-byte file goes in both the internal and the external cache directory, so clearing
		// is checked on each.
		Files.write(cached.toPath(), new byte[] {1});
		Files.write(external.toPath(), new byte[] {1});
		main.findViewById(R.id.clear_cache_text).performClick();
		// The files are already gone when the click returns; only the "清理完成" toast is waited for
		// afterwards.
		assertFalse(cached.exists());
		assertFalse(external.exists());
		Host.idleUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));

		// A second MainActivity must show what the first one wrote: continue checked, download
		// unchecked, and 20 minutes.
		MainActivity again = openSettings();
		assertTrue(((CheckBox) again.findViewById(R.id.continue_checkbox)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.download_checkbox)).isChecked());
		assertEquals("20分钟", ((TextView) again.findViewById(R.id.time_option_textview)).getText().toString());
	}

	@Test
	public void checkUpdateOffersTheNewVersionAndDownloadsIt() {
		MainActivity main = openSettings();
		UpdateDialog dialog = checkUpdate(main);
		// With the server at version "1" (reset after every test), the answer is "up to date" and
		// the install button is hidden.
		Host.idleUntil(() -> "已是最新版本".equals(dialog.messageView.getText().toString()));
		assertEquals(View.GONE, dialog.positiveButton.getVisibility());
		dialog.negativeButton.performClick();
		assertFalse(dialog.isShowing());

		// Raising the server's version to "2" makes the same check offer version 2.0.
		StandInServer.setAppVersion("2", "2.0");
		UpdateDialog offer = checkUpdate(main);
		Host.idleUntil(() -> "发现新版本：2.0".equals(offer.messageView.getText().toString()));
		// Clearing the list first means getNextStartedService below returns the intent sent by the
		// install button.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		offer.positiveButton.performClick();
		assertFalse(offer.isShowing());
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadApkService.class.getName(), start.getComponent().getClassName());
		assertEquals("http://client.videoapp.example/apk/example-fm.apk", start.getStringExtra("url"));

		// The service runs from the exact intent the dialog sent, so the URL extra checked above
		// is the one downloaded.
		Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id here is 1. The finished text together with progress 100 shows the
		// download ran to its end.
		Host.idleUntil(() -> Host.texts(shown(notifications)).contains("示例FM 下载完成,点击安装。"));
		assertEquals(100, ((ProgressBar) shown(notifications).findViewById(R.id.notification_progress)).getProgress());
		// The finished notification's content intent opens the saved file as an APK. The file must
		// be non-empty.
		Intent install = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	/** Logout asks first (the confirm-dialog rule: the positive button acts, the negative one only closes). */
	@Test
	public void logoutAsksThenForgetsTheUser() {
		// With no "user" stored, the logout button is not clickable.
		Button logout = (Button) openSettings().findViewById(R.id.exit_button);
		assertFalse(logout.isClickable());

		User user = new User();
		user.setUname("qq_1");
		user.setNickname("听友");
		// The user is stored as JSON under "user", and settings are opened again so the button
		// reflects it.
		SharedPreferenceUtil.SharedPreferencePutString(config, "user", JSON.toJSONString(user));
		logout = (Button) openSettings().findViewById(R.id.exit_button);
		assertTrue(logout.isClickable());
		logout.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定退出当前登录?", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		// The negative button only closes the dialog: the user stays and the button stays
		// clickable.
		ask.findViewById(R.id.dialog_negative_btn).performClick();
		assertFalse(ask.isShowing());
		assertTrue(logout.isClickable());
		assertTrue(config.contains("user"));

		logout.performClick();
		ask = ShadowDialog.getLatestDialog();
		// The positive button removes "user", disables the button and gives it the grey
		// background.
		ask.findViewById(R.id.dialog_positive_btn).performClick();
		assertFalse(ask.isShowing());
		assertFalse(config.contains("user"));
		assertFalse(logout.isClickable());
		assertEquals(R.drawable.login_button_bg_grey, shadowOf(logout.getBackground()).getCreatedFromResId());
	}

	/**
	 * Runs after every test, so the version raised in the update test cannot make a later
	 * openSettings meet an update offer.
	 */
	@After
	public void offerNoUpdate() {
		StandInServer.setAppVersion("1", "1.0");
	}

	/**
	 * Clicks the update entry and asserts the first state, "正在检查更新...", before any answer arrives.
	 * Callers then wait on the returned dialog's message.
	 */
	private UpdateDialog checkUpdate(MainActivity main) {
		main.findViewById(R.id.update_text).performClick();
		UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在检查更新...", dialog.messageView.getText().toString());
		return dialog;
	}

	/**
	 * Inflates notification 1's custom content view with the app context, so its texts and
	 * progress bar can be read.
	 */
	private View shown(NotificationManager notifications) {
		return shadowOf(notifications).getNotification(1).contentView.apply(app, null);
	}
}
