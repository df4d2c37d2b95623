/*
 * Drives MuerFMPlayer as PlayActivity does, through the interface that
 * ServicePlayerStub.asInterface makes from onBind. The static playlist holds three 60-second
 * programmes, and a PlaybackControl listener records page moves. The tests cover playback,
 * notification buttons, phone calls, audio focus loss and the sleep timer. What these store is
 * read back from the xUtils database (a Program's heard time, a Special's index and position) and
 * from the "config" preferences. playList and listener are static on MuerFMPlayer, so setUp
 * replaces them for every test, and cancelSleepTimer sends time 0 so no timer outlives a test.
 */
package com.cyronor.tv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Special;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MuerFMPlayerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> pageMoves = new ArrayList<String>();
	private ServiceController<MuerFMPlayer> controller;
	private MuerFMPlayer player;
	private IServicePlayer binder;

	/** The service as PlayActivity binds it, with a playlist of three programmes of special 1001. */
	@Before
	public void setUp() throws Exception {
		Host.start();
		controller = Robolectric.buildService(MuerFMPlayer.class).create();
		player = controller.get();
		// Calls go through this interface, as a bound client would make them, rather than to the
		// service object directly.
		binder = ServicePlayerStub.asInterface(player.onBind(new Intent(app, MuerFMPlayer.class)));
		MuerFMPlayer.playList = new ArrayList<Program>();
		for (int i = 0; i < 3; i++) {
			Program program = new Program();
			// The pids are 100101 to 100103. Each URL ends in "/<pid>.wav", which waitUntilPlaying
			// uses to tell which programme is loaded.
			program.setPid(100101 + i);
			program.setSid(1001);
			program.setSort(i);
			program.setPname("糗事大全精选 第0" + (i + 1) + "期");
			program.setDuration(60);
			program.setContent_url("http://client.radio.example/audio/1001/" + (100101 + i) + ".wav");
			MuerFMPlayer.playList.add(program);
		}
		MuerFMPlayer.listener = new PlaybackControl() { // PlayActivity's page moves
			public void onNoPrevious() {
				pageMoves.add("previous page");
			}

			public void onNoNext() {
				pageMoves.add("next page");
			}

			// Left empty, because only page moves are recorded.
			public void onPlay() {
			}

			public void onCompletion() {
			}
		};
	}

	@After
	public void cancelSleepTimer() {
		app.sendBroadcast(new Intent(Constants.playControlAction).putExtra("time", 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playsTheListInOrderAndAnswersTheNotificationCallsAndFocus() throws Exception {
		Special special = new Special();
		special.setSid(1001);
		// Special 1001 is saved first. The focus-loss step below reads that row back with its
		// index and position updated.
		CrashApplication.dbUtils.saveBindingId(special);
		binder.setVolume(0);
		waitUntilPlaying(0);
		assertEquals("糗事大全精选 第01期", notificationText(R.id.notification_title));

		// the end of a programme stores it as heard in full and starts the next one
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitUntilPlaying(1);
		assertEquals(60, heard(100101));

		// Forward moves from index 1 to 2, the last programme.
		notificationButton(R.id.notification_forward).performClick();
		waitUntilPlaying(2);
		assertEquals("糗事大全精选 第03期", notificationText(R.id.notification_title));
		// The pause button toggles: the first click pauses and the second resumes.
		notificationButton(R.id.notification_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(binder.isPlaying());
		notificationButton(R.id.notification_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(binder.isPlaying());

		// a call pauses; so does a transient loss of audio focus, which also saves the position
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(binder.isPlaying());
		binder.play();
		// The seek is in milliseconds. After the focus loss, Program 100103 stores 20 (seconds)
		// while the Special stores 20000 (milliseconds) at index 2.
		binder.seekTo(20000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(binder.isPlaying());
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(binder.isPlaying());
		assertEquals(20, heard(100103));
		Special saved = CrashApplication.dbUtils.findFirst(Selector.from(Special.class).where("sid", "=", 1001));
		assertEquals(2, saved.getPlayindex());
		assertEquals(20000, saved.getDuration());
		// Destroying the service writes the position, 20000, to "current_position" in config.
		controller.destroy();
		assertEquals(20000, app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("current_position", 0));
	}

	@Test
	public void nextAtTheLastAndPreviousAtTheFirstMoveThePageAndKeepTheIndex() throws Exception {
		// The play mode holds the list index, as waitUntilPlaying compares it with the index. Next
		// at index 2, the last one, keeps 2 and calls onNoNext. Previous at index 0 keeps 0 and
		// calls onNoPrevious.
		binder.setPlayMode(2);
		binder.playNext();
		assertEquals(2, binder.getPlayMode());
		binder.setPlayMode(0);
		binder.playPrevious();
		assertEquals(0, binder.getPlayMode());
		assertEquals("[next page, previous page]", pageMoves.toString());
	}

	@Test
	public void sleepTimerPausesAfterTheChosenMinutesAndZeroCancelsIt() throws Exception {
		binder.setVolume(0);
		waitUntilPlaying(0);
		// minutes[choice] is the delay each choice should give; choice 0 cancels and is not
		// looped. For choice 2, 20 × 60000 = 1,200,000 ms, allowed 5 s either way. Each choice
		// replaces the previous timer.
		int[] minutes = {0, 10, 20, 30, 60};
		for (int choice = 1; choice <= 4; choice++) {
			long sent = System.currentTimeMillis();
			app.sendBroadcast(new Intent(Constants.playControlAction).putExtra("time", choice));
			shadowOf(Looper.getMainLooper()).idle();
			long delay = player.sleepTimer.scheduledExecutionTime() - sent;
			assertTrue(Math.abs(delay - minutes[choice] * 60000L) < 5000);
		}
		// The last timer, for 60 minutes, is run directly rather than waited for, and playback
		// stops.
		SleepTimerTask timer = player.sleepTimer;
		timer.run();
		assertFalse(binder.isPlaying());
		app.sendBroadcast(new Intent(Constants.playControlAction).putExtra("time", 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Time 0 clears sleepTimer, and a further cancel() on the old task gives false.
		assertNull(player.sleepTimer);
		assertFalse(timer.cancel());
	}

	/**
	 * The condition requires the index, playing state, a foreground notification, and a data
	 * source ending in that programme's "<pid>.wav".
	 */
	private void waitUntilPlaying(final int index) {
		Host.idleUntil(() -> binder.getPlayMode() == index && binder.isPlaying()
				&& shadowOf(player).getLastForegroundNotification() != null && binder.getDataSource().endsWith("/" + (100101 + index) + ".wav"));
	}

	/**
	 * Returns the stored heard time for pid. It throws NullPointerException if no row exists.
	 */
	private int heard(long pid) throws Exception {
		return ((Program) CrashApplication.dbUtils.findFirst(Selector.from(Program.class).where("pid", "=", pid))).getCurrentDuration();
	}

	private View notification() {
		// Inflates the last foreground notification's view into a FrameLayout, so its buttons and
		// texts can be found and clicked.
		return shadowOf(player).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
	}

	private String notificationText(int id) {
		return ((TextView) notification().findViewById(id)).getText().toString();
	}

	private View notificationButton(int id) {
		return notification().findViewById(id);
	}
}
