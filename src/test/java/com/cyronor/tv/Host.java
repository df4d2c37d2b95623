/*
 * Static helpers shared by the Robolectric tests. start() must run at the top of each test: it
 * brings up StandInServer and gives every ShadowMediaPlayer fixed media info. idleUntil drives the
 * main looper while polling a condition, so work that background threads post gets run. next and
 * startedService each pop intents the app has started, so every intent is consumed once. texts
 * walks a view tree for the texts a test asserts on.
 */
package com.cyronor.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyronor.tv.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The host's part in tests and the start: the server stand-in, the main looper, the media decoder. */
public final class Host {
	private Host() {
	}

	/**
	 * Starts the server stand-in and tells ShadowMediaPlayer that every data source is a minute long.
	 * A new player has that media info before any source, so a seek on it (which a device ignores)
	 * completes at 0 instead of failing inside ShadowMediaPlayer.
	 */
	public static void start() {
		StandInServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				// MediaInfo(duration, preparationDelay): a 60000 ms length and no delay for every
				// source.
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				// Gives each player a data source as soon as it is created, so the provider above
				// answers before the app sets its own source.
				shadow.doSetDataSource(DataSource.toDataSource(""));
			}
		});
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void idleUntil(Callable<Boolean> condition) {
		// Wall-clock deadline, checked only after a failed check, so a condition that holds on the
		// last pass still passes.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in time");
				}
				// Idling runs queued main-thread work; the short sleep lets network or download
				// threads post results before the next check.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// One more idle after success, so work posted by the last step runs before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app started, created and resumed as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Fails when nothing was started or when another activity was. getNextStartedActivity
		// removes the intent it returns, so each call consumes one.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		// setup() takes the activity through create, start, resume and visible, using the app's
		// own intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next service the app started of that type (others started before it are passed over), or null. */
	public static Intent startedService(Class<?> type) {
		Intent intent;
		// Non-matching service intents are discarded as the loop passes them, so a later call
		// cannot see them.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (type.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		return null;
	}

	/** The texts of the visible TextViews below the view, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE hides its whole subtree, so the recursion stops here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, and the texts come out in depth-first child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
