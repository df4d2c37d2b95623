/*
 * Exercises local music. openLocalMusic writes two mp3 files and lists them in the media store,
 * builds a MuerFMPlayer service whose binder is both kept in player and returned to bind calls,
 * and opens LocalMusicActivity from the main screen's second tab. Tapping a row plays that song
 * and opens PlayActivity in local mode. Tapping the same row again toggles pause and resume
 * without opening a new screen. The upload icon is tested twice: while logged out, and with a uid
 * set, first failing and then succeeding. The server's answering flag is restored in a finally
 * block, so a failed wait cannot leave later steps without a network.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.cyronor.tv.Host;
import com.cyronor.tv.MediaStoreProvider;
import com.cyronor.tv.R;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.service.IServicePlayer;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.vo.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Local music, and the upload refused when logged out (the upload itself: UploadedActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Binder of the service built in openLocalMusic, kept so the tests can query playback
	 * directly.
	 */
	private IServicePlayer player;

	/**
	 * Puts two song files in the device's media store, starts the player service of a new process
	 * (its static play queue, which outlives the other test's service, emptied), then opens local
	 * music from the person centre.
	 */
	private ListView openLocalMusic() throws Exception {
		Host.start();
		MediaStoreProvider.register();
		for (String name : new String[] { "晚风", "夜曲" }) {
			File song = new File(app.getCacheDir(), "sdcard/Music/" + name + ".mp3");
			song.getParentFile().mkdirs();
			Files.write(song.toPath(), name.getBytes("UTF-8"));
			// Durations are in milliseconds: 215600 ms is 3 min 35.6 s and shows as 00:03:35;
			// 180000 ms shows as 00:03:00.
			MediaStoreProvider.add(name, "歌手", song.getPath(), name.equals("晚风") ? 215600 : 180000);
		}
		// Cleared before the service is built, because the static list is shared by every service
		// created in this JVM.
		MuerFMPlayer.playList.clear();
		MuerFMPlayer service = Robolectric.buildService(MuerFMPlayer.class).create().get();
		player = (IServicePlayer) service.onBind(null);
		// Returns this service's binder to the app's bindService; onBind is called a second time
		// here rather than reusing player.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MuerFMPlayer.class), service.onBind(null));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
		// The second tab's page is built asynchronously, so the view is looked up only once it
		// exists.
		Host.idleUntil(() -> main.findViewById(R.id.local_music_layout) != null);
		main.findViewById(R.id.local_music_layout).performClick();
		ListView list = (ListView) Host.next(LocalMusicActivity.class).findViewById(R.id.listView);
		// Robolectric does not lay out list rows on its own; this fills getChildAt for the clicks
		// below.
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void tapPlaysTheSongInLocalModeAndTappingItAgainPausesAndResumes() throws Exception {
		ListView list = openLocalMusic();
		// Each row gives its upload label, the song name and the formatted length, with 晚风 listed
		// first.
		assertEquals(Arrays.asList("上传", "晚风", "时长：00:03:35", "上传", "夜曲", "时长：00:03:00"), Host.texts(list));
		// Position 1 is the second row, 夜曲, as the assertions on the intent confirm.
		shadowOf(list).performItemClick(1);
		Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		PlayActivity play = Host.next(PlayActivity.class);
		assertTrue(play.getIntent().getBooleanExtra("local", false));
		assertEquals("夜曲", ((Program) play.getIntent().getSerializableExtra("program")).getPname());
		Host.idleUntil(() -> player.isPlaying());
		assertTrue(player.getDataSource().endsWith("sdcard/Music/夜曲.mp3"));
		assertTrue(Host.texts(play.getWindow().getDecorView()).containsAll(Arrays.asList("当前播放:夜曲", "专辑：本地音频")));

		// A tap on the song that is playing pauses it instead of restarting it; the next tap
		// resumes the same file.
		shadowOf(list).performItemClick(1);
		Host.idleUntil(() -> !player.isPlaying());
		shadowOf(list).performItemClick(1);
		Host.idleUntil(() -> player.isPlaying());
		assertTrue(player.getDataSource().endsWith("sdcard/Music/夜曲.mp3"));
		// None of the repeat taps opened another play screen.
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void uploadIsRefusedWhenLoggedOut() throws Exception {
		ListView list = openLocalMusic();
		// Upload requests received so far; comparing against this later shows that the click sent
		// none.
		int uploads = StandInServer.received("upload").size();
		View upload = list.getChildAt(0).findViewById(R.id.iv_download);
		upload.performClick();
		Host.idleUntil(() -> "在登录后才能执行此操作！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, upload.getVisibility());
		assertEquals(uploads, StandInServer.received("upload").size());
	}

	/** A failed upload (no network) keeps no uploaded record and shows the button again for a retry. */
	@Test
	public void failedUploadCanBeRetried() throws Exception {
		ListView list = openLocalMusic();
		// With a uid in config, the upload is no longer refused for being logged out.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("uid", "10001").commit();
		// Count of stored Program records before the failed attempt; a failure must not change it.
		long records = CrashApplication.dbUtils.count(Program.class);
		View upload = list.getChildAt(0).findViewById(R.id.iv_download);
		// While the server does not answer, the upload fails.
		StandInServer.setAnswering(false);
		try {
			upload.performClick();
			Host.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StandInServer.setAnswering(true);
		}
		assertEquals(View.VISIBLE, upload.getVisibility());
		assertEquals(records, CrashApplication.dbUtils.count(Program.class));
		// The same button clicked again, after answering resumes, completes the upload.
		upload.performClick();
		Host.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
