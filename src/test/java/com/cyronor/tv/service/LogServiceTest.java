/*
 * Covers the log path. Actions are written as one JSON line each to action.log, and ads to ad.log,
 * under Constants.logDir. UploadTask posts each file to StandInServer's "actionlog" and "adlog"
 * endpoints, and the file is deleted only when the answer's status is zero. The tests run
 * UploadTask directly. Setup and teardown delete both files so lines never carry over between
 * tests, and teardown sets the server status back to zero.
 */
package com.cyronor.tv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyronor.tv.Host;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.activity.HistoryActivity;
import com.cyronor.tv.activity.MainActivity;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.utils.BroadcastHelper;
import com.cyronor.tv.utils.CacheReader;
import com.cyronor.tv.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final File actionLog = new File(Constants.logDir, "action.log");
	private final File adLog = new File(Constants.logDir, "ad.log");
	/**
	 * Kept so tearDown can destroy the service; it stays null in a test that never builds one.
	 */
	private ServiceController<LogService> service;

	@Before
	public void setUp() {
		Host.start();
		actionLog.delete();
		adLog.delete();
	}

	@After
	public void tearDown() {
		StandInServer.setLogStatus(0);
		if (service != null) {
			service.destroy();
		}
		actionLog.delete();
		adLog.delete();
	}

	/** The user comes back to a screen after the home key; the upload task then sends the log and drops it. */
	@Test
	public void funidIsLoggedWithBaseFieldsThenUploadedAndDeleted() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// If LogService is never started, getNextStartedService eventually gives null and the loop
		// throws.
		Intent started = shadowOf(app).getNextStartedService(); // the player it binds comes first
		while (!LogService.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(app).getNextStartedService();
		}
		service = Robolectric.buildService(LogService.class, started).create().startCommand(0, 1);

		ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class).setup();
		// The home-key broadcast followed by HistoryActivity stopping and resuming is what
		// produces the "home_return" entry.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		screen.pause().stop().restart().start().resume();
		Host.idleUntil(actionLog::exists);
		List<String> lines = Files.readAllLines(actionLog.toPath());
		// Exactly one line means nothing else was logged between the home key and the return.
		assertEquals(1, lines.size());
		JSONObject entry = JSON.parseObject(lines.get(0));
		assertEquals("home_return", entry.getString("funid"));
		// Besides funid, each line carries base fields, checked here against the values of the
		// test environment.
		assertEquals(CrashApplication.deviceId, entry.getString("uuid"));
		assertEquals("1.0", entry.getString("av"));
		assertEquals("15", entry.getString("ov"));
		assertEquals("robolectric", entry.getString("dn"));
		assertEquals(Constants.cachedPath, entry.getString("sid"));

		// The server may already hold earlier posts, so the count is taken first and only the post
		// this run adds is checked.
		int sent = StandInServer.received("actionlog").size();
		new UploadTask(service.get()).run(); // what the service's timer runs
		List<Map<String, String>> received = StandInServer.received("actionlog");
		assertEquals(sent + 1, received.size());
		// The posted "log" value is the file's contents, with each line ending in "\n".
		assertEquals(lines.get(0) + "\n", received.get(sent).get("log"));
		assertFalse(actionLog.exists());
	}

	/** A non-zero status keeps each log file for the next run. */
	@Test
	public void logsAreKeptWhenTheAnswerIsNotZero() {
		// Here the service is only created, with no start command, yet sendFunId still results in
		// action.log.
		service = Robolectric.buildService(LogService.class).create();
		BroadcastHelper.sendFunId(app, "download_program_7");
		Host.idleUntil(actionLog::exists);
		// The type "ad" sends this entry to ad.log instead of action.log.
		CacheReader.writeLog(app, Collections.singletonMap("funid", "click_ad"), "ad");
		int actions = StandInServer.received("actionlog").size();
		int ads = StandInServer.received("adlog").size();

		// With status 1, both files are posted once more and both are kept.
		StandInServer.setLogStatus(1);
		new UploadTask(service.get()).run();
		assertEquals(actions + 1, StandInServer.received("actionlog").size());
		assertEquals(ads + 1, StandInServer.received("adlog").size());
		assertTrue(actionLog.exists());
		assertTrue(adLog.exists());
	}
}
