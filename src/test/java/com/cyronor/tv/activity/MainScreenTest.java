/*
 * Checks the main screen as reached through the splash, and the reporting of the home key.
 * launch() builds the splash from a launcher intent, takes the MainActivity it starts and idles
 * once more. The first test registers a MuerFMPlayer binder before launching, so
 * MainActivity.servicePlayer ends up as that binder. It then drives the player and watches the
 * mini player's cover animation and icons follow. The second test sends
 * ACTION_CLOSE_SYSTEM_DIALOGS broadcasts with different reasons and counts "home_return"
 * broadcasts while HistoryActivity is stopped, restarted, paused and resumed.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.service.LogService;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.vo.Program;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The main screen, and the home key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.start();
	}

	@Test
	public void mainScreenHostsPagesAndMiniPlayerFollowsPlayer() throws Exception {
		IBinder player = Robolectric.buildService(MuerFMPlayer.class).create().get().onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MuerFMPlayer.class), player);
		final MainActivity main = launch();
		// The main screen binds during launch, so the static field holds exactly the binder
		// registered above.
		assertSame(player, MainActivity.servicePlayer);
		assertNotNull(Host.startedService(LogService.class));
		// A ProgressDialog shows while the main screen loads; the wait below lasts until it is
		// closed.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Host.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});

		ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
		tab(main, 2).performClick();
		// The tab at index 2 moves the pager to item 2.
		assertEquals(2, pager.getCurrentItem());

		Program program = new Program();
		program.setPname("糗事大全精选 第01期");
		program.setContent_url("http://client.radio.example/audio/1001/1.wav");
		program.setCover_url("http://client.videoapp.example/images/special/1001.png");
		MuerFMPlayer.playList.add(program);
		// The programme is appended to the shared static list, so its index is size - 1.
		MainActivity.servicePlayer.setVolume(MuerFMPlayer.playList.size() - 1);
		Host.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An animation on the cover image is the sign that the mini player shows playback.
				return main.coverImage.getAnimation() != null;
			}
		});
		assertEquals(View.VISIBLE, main.playingIcon.getVisibility());
		assertEquals(View.INVISIBLE, main.pausedIcon.getVisibility());

		// After a pause, the paused icon becomes visible, the playing icon goes GONE and the cover
		// animation is removed.
		MainActivity.servicePlayer.pause();
		Host.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.pausedIcon.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, main.playingIcon.getVisibility());
		assertNull(main.coverImage.getAnimation());
	}

	@Test
	public void homeKeyIsReportedOnceOnNextResume() {
		MainActivity main = launch();
		tab(main, 1).performClick();
		main.findViewById(R.id.history_layout).performClick();
		// HistoryActivity is built from the intent the tap started, so its lifecycle can be driven
		// one step at a time.
		ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);

		// Any reason other than "homekey" must leave the flag unset.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		Host.idleUntil(done());
		assertFalse(config.getBoolean("homekeydown", false));

		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		// Broadcast first, then pause and stop, as when home is pressed: the flag is set but
		// nothing is reported yet.
		history.pause().stop();
		Host.idleUntil(done());
		assertTrue(config.getBoolean("homekeydown", false));
		assertEquals(0, homeReturns());

		// Returning reports home_return once and clears the flag, so a later plain pause and
		// resume adds no second report.
		history.restart().start().resume();
		assertEquals(1, homeReturns());
		assertFalse(config.getBoolean("homekeydown", false));
		history.pause().resume();
		assertEquals(1, homeReturns());
	}

	private MainActivity launch() {
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class)).setup();
		Host.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		MainActivity main = Host.next(MainActivity.class);
		Host.idleUntil(done());
		return main;
	}

	/**
	 * Always true, so with Host.idleUntil the condition holds at its first check.
	 */
	private static Callable<Boolean> done() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		};
	}

	private static View tab(MainActivity main, int index) {
		return ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(index);
	}


	private int homeReturns() {
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Counts broadcasts whose funid extra is home_return; broadcasts without that extra
			// return null and are skipped.
			if ("home_return".equals(intent.getStringExtra("funid"))) {
				n++;
			}
		}
		return n;
	}
}
