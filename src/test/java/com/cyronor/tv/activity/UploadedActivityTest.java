/*
 * Checks the path from the local music list to an upload and then to playback. Two songs are
 * written to the cache directory and registered with MediaStoreProvider. The real MuerFMPlayer
 * service is registered for binding, and a uid is put in the config preferences. The second local
 * row is uploaded, and the request StandInServer records must carry that uid and the song's exact
 * bytes. The uploaded list must then show only that song, and tapping it must make the bound
 * player play it.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.util.SharedPreferenceUtil;
import com.cyronor.tv.Host;
import com.cyronor.tv.MediaStoreProvider;
import com.cyronor.tv.R;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.service.IServicePlayer;
import com.cyronor.tv.service.MuerFMPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A song uploaded from local music is listed as uploaded and plays. */
@RunWith(RobolectricTestRunner.class)
public class UploadedActivityTest {
	/**
	 * Every file and preference the test writes lives under this application, in its cache
	 * directory and its config preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void uploadedSongIsSentListedAndTapPlaysIt() throws Exception {
		Host.start();
		MediaStoreProvider.register();
		for (String name : new String[] { "晚风", "夜曲" }) {
			File song = new File(app.getCacheDir(), "sdcard/Music/" + name + ".mp3");
			song.getParentFile().mkdirs();
			// Each file holds its own name's UTF-8 bytes, so the uploaded file can later be
			// matched byte for byte against the song it came from.
			Files.write(song.toPath(), name.getBytes("UTF-8"));
			// The duration of 180000 ms is 180 s, which the uploaded list later shows as 00:03:00.
			MediaStoreProvider.add(name, "歌手", song.getPath(), 180000);
		}
		MuerFMPlayer service = Robolectric.buildService(MuerFMPlayer.class).create().get();
		IServicePlayer player = (IServicePlayer) service.onBind(null);
		// Registering the binder here means that when the app binds MuerFMPlayer, it connects to
		// the service built above rather than to nothing.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MuerFMPlayer.class), service.onBind(null));
		// The uid 10001 stored here is the value the upload request must carry.
		SharedPreferenceUtil.SharedPreferencePutString(app.getSharedPreferences("config", Context.MODE_PRIVATE), "uid", "10001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(1).performClick();
		Host.idleUntil(() -> main.findViewById(R.id.local_music_layout) != null);

		main.findViewById(R.id.local_music_layout).performClick();
		ListView local = (ListView) Host.next(LocalMusicActivity.class).findViewById(R.id.listView);
		shadowOf(local).populateItems();
		// The count is taken before the click, so the new request is the entry at index uploads.
		int uploads = StandInServer.received("upload").size();
		// Child 1 is the second row; the byte comparison below shows that this row is 夜曲.
		View upload = local.getChildAt(1).findViewById(R.id.iv_download);
		upload.performClick();
		assertEquals(View.GONE, upload.getVisibility());
		Host.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> received = StandInServer.received("upload");
		assertEquals(uploads + 1, received.size());
		Map<String, String> sent = received.get(uploads);
		assertEquals("10001", sent.get("uid"));
		assertEquals("2", sent.get("type"));
		assertArrayEquals("夜曲".getBytes("UTF-8"), Files.readAllBytes(new File(sent.get("filename")).toPath()));

		main.findViewById(R.id.uploaded_layout).performClick();
		ListView list = (ListView) Host.next(UploadedActivity.class).findViewById(R.id.listview);
		shadowOf(list).populateItems();
		// Only the uploaded song is listed: 晚风 was never uploaded.
		assertEquals(Arrays.asList("夜曲", "时长：00:03:00"), Host.texts(list));
		shadowOf(list).performItemClick(0);
		Host.idleUntil(() -> player.isPlaying());
		assertTrue(player.getDataSource().endsWith("sdcard/Music/夜曲.mp3"));
	}
}
