/*
 * Drives the launch path under Robolectric. A launcher intent builds SplashActivity, which records
 * first-run values in the "config" preferences, may offer an upgrade dialog, and then starts
 * MainActivity; mainActivity() picks that activity up once it is started. Every test begins with
 * Host.start(), and tearDown sets the server's app version back to "1"/"1.0" so that no other test
 * is offered an upgrade. lastDialog carries state between shownDialog() calls, so each wait
 * returns a dialog that no earlier wait has returned. The upgrade test depends on order: the
 * splash dialog comes first, then the main screen's own update check.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.service.DownloadApkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

/** The launch, and the upgrade offered at launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * The Robolectric application; its shadow records the activities and services started and the
	 * broadcasts sent, and the helpers below read them from there.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Last dialog returned by shownDialog(). It is null before the first call and is compared by
	 * identity, so an older dialog that is still showing is skipped.
	 */
	private Dialog lastDialog;

	@Before
	public void setUp() {
		Host.start();
	}

	@After
	public void tearDown() {
		// Version 1 / 1.0 matches the splash label checked below, so a newer version set by one
		// test cannot trigger an upgrade dialog in the next.
		StandInServer.setAppVersion("1", "1.0");
	}

	@Test
	public void launchAsksForShortcutOnceAndOpensMainScreen() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
		assertEquals("版本号：1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());
		SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The read defaults to true, so this passes only if the first launch really wrote isFirst
		// as false; firstTime must also have been written.
		assertFalse(config.getBoolean("isFirst", true));
		assertNotNull(config.getString("firstTime", null));
		final MainActivity main = mainActivity();
		Host.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the main screen's content to load before the local-audio entry is
				// checked.
				return Host.texts(main.getWindow().getDecorView()).contains("音乐来了");
			}
		});
		assertTrue(Host.texts(main.getWindow().getDecorView()).contains("本地音频"));

		// A second launch goes all the way to the main screen, yet after it only one shortcut
		// request has been sent in total.
		Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
		mainActivity();
		assertEquals(1, shortcutRequests());
	}

	@Test
	public void newerVersionIsOfferedAndEachButtonDoesItsPart() {
		// The server now reports version 2, newer than the installed 1, so the splash offers the
		// upgrade.
		StandInServer.setAppVersion("2", "2.0");
		Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
		Dialog dialog = shownDialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("修复已知问题，提升播放稳定性。"));
		dialog.findViewById(R.id.dialog_positive_btn).performClick();
		mainActivity();
		assertFalse(dialog.isShowing());
		// the toast shows and the pool thread that started the download is free again
		Host.idleUntil(() -> "正在为您下载升级包".equals(ShadowToast.getTextOfLatestToast()) && Thread.getAllStackTraces().values().stream()
				.flatMap(Arrays::stream).noneMatch(e -> e.getClassName().endsWith("SplashDownloadTask")));
		// The download service intent carries the app id, the name and the apk url that the server
		// returned.
		Intent download = Host.startedService(DownloadApkService.class);
		assertEquals("1", download.getStringExtra("appId"));
		assertEquals("示例FM", download.getStringExtra("appName"));
		assertEquals("http://client.videoapp.example/apk/example-fm.apk", download.getStringExtra("url"));

		// the main screen's own update check offers it again; "升级" there starts the same download
		dialog = shownDialog();
		dialog.findViewById(R.id.dialog_positive_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("http://client.videoapp.example/apk/example-fm.apk", Host.startedService(DownloadApkService.class).getStringExtra("url"));

		// "下次" on the splash goes on to the main screen, and "下次" there just closes the dialog
		Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
		// The negative button on the splash dialog still leads to the main screen, whose own check
		// then shows a new dialog.
		shownDialog().findViewById(R.id.dialog_negative_btn).performClick();
		mainActivity();
		dialog = shownDialog();
		dialog.findViewById(R.id.dialog_negative_btn).performClick();
		assertFalse(dialog.isShowing());
		// After the two negative buttons, no DownloadApkService start is found.
		assertNull(Host.startedService(DownloadApkService.class));
	}

	private Intent launcher() {
		// Same action and category as the system's launcher intent, with an explicit class so that
		// SplashActivity resolves.
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
	}

	private MainActivity mainActivity() {
		Host.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any started activity ends the wait; Host.next then takes it as the MainActivity.
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		return Host.next(MainActivity.class);
	}

	/** Waits for a dialog with buttons, other than the last one returned, to show, and returns it. */
	private Dialog shownDialog() {
		Host.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog latest = ShadowDialog.getLatestDialog();
				// Requiring the positive button filters out dialogs that lack it, such as a
				// progress dialog.
				return latest != null && latest != lastDialog && latest.isShowing()
						&& latest.findViewById(R.id.dialog_positive_btn) != null;
			}
		});
		// Storing and returning in one step means the next call skips this dialog even if it stays
		// on screen.
		return lastDialog = ShadowDialog.getLatestDialog();
	}


	private int shortcutRequests() {
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Counts every shortcut-install broadcast the app has sent, whatever its extras.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				n++;
			}
		}
		return n;
	}
}
