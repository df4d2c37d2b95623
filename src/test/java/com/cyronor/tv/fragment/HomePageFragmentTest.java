/*
 * Exercises the home tab of MainActivity. It waits until the grid shows its counts and categories
 * and the gallery has five recommends. It then checks that the gallery slides on its own and its
 * indicator follows. Grid and gallery taps are checked through the intents they start. Local music
 * opens only after MediaStoreProvider has a song, so the first tap must start nothing. The
 * controller is destroyed at the end.
 */
package com.cyronor.tv.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.cyronor.tv.Host;
import com.cyronor.tv.MediaStoreProvider;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.DownloadActivity;
import com.cyronor.tv.activity.LocalMusicActivity;
import com.cyronor.tv.activity.MainActivity;
import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.activity.SpecialListActivity;
import com.cyronor.tv.activity.WebViewActivity;
import com.cyronor.tv.activity.ZhuanTiActivity;
import com.cyronor.tv.vo.Recommend;
import com.cyronor.tv.vo.Special;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
	@Test
	public void homeGridShowsCountsGalleryAutoSlidesAndTapsOpenTheirScreens() {
		MediaStoreProvider.register();
		Host.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final Activity main = controller.get();
		// Each grid cell gives two texts, a label and a count, so 12 children cover six cells. The
		// play-count text shows that the hot program cell has loaded.
		Host.idleUntil(() -> grid(main).getChildCount() >= 12 && Host.texts(grid(main)).contains("收听47.12万次")
				&& gallery(main).getCount() == 5);
		List<String> texts = Host.texts(grid(main));
		assertEquals("本地音频", texts.get(0));
		// Both counts read 0首 because no song is registered yet and nothing has been downloaded.
		assertEquals("0首", texts.get(1));
		assertEquals("我的下载", texts.get(2));
		assertEquals("0首", texts.get(3));
		assertEquals("热门节目", texts.get(4));
		// Index 6 is cell 3's label, since cell n's label sits at text 2n.
		assertEquals("搞笑幽默", texts.get(6));
		assertEquals(5, ((RadioGroup) main.findViewById(R.id.recommend_indicator)).getChildCount());

		// the gallery slides by itself after 3 s and its indicator follows
		Host.idleUntil(() -> gallery(main).getSelectedItemPosition() == 1);
		// The checked radio button's id equals the gallery position, 1 after the first slide.
		assertEquals(1, ((RadioGroup) main.findViewById(R.id.recommend_indicator)).getCheckedRadioButtonId());

		// local music opens only once the device has songs
		tap(grid(main), 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		MediaStoreProvider.add("晚风", "歌手甲", "/sdcard/Music/wanfeng.mp3", 215600);
		// After one song is added, the same tap at cell 0 starts LocalMusicActivity.
		assertEquals(LocalMusicActivity.class.getName(), tap(grid(main), 0).getComponent().getClassName());
		assertEquals(DownloadActivity.class.getName(), tap(grid(main), 1).getComponent().getClassName());
		Intent hot = tap(grid(main), 2);
		assertEquals(PlayActivity.class.getName(), hot.getComponent().getClassName());
		assertTrue(hot.getBooleanExtra("is_hot_program", false));
		// Cell 2, the hot program cell, starts PlayActivity with is_hot_program set and the
		// special with sid 587.
		assertEquals(587, ((Special) hot.getSerializableExtra("special")).getSid());
		Intent category = tap(grid(main), 3);
		assertEquals(SpecialListActivity.class.getName(), category.getComponent().getClassName());
		// Cell 3, the first category, passes its ids 3 and 37 and its name as the type array, the
		// same array HotProgramFragmentTest uses to open that list.
		assertArrayEquals(new String[] { "3", "37", "搞笑幽默" }, category.getStringArrayExtra("type"));

		// recommends: a topic, a special, a web page
		Intent topic = tap(gallery(main), 0);
		assertEquals(ZhuanTiActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals(1L, topic.getLongExtra("tip_id", 0));
		Intent special = tap(gallery(main), 2);
		assertEquals(PlayActivity.class.getName(), special.getComponent().getClassName());
		assertEquals(1028, ((Special) special.getSerializableExtra("special")).getSid());
		Intent web = tap(gallery(main), 3);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(3, ((Recommend) web.getSerializableExtra("recommend")).getType());
		controller.destroy(); // stops the gallery's timer
	}

	private static GridView grid(Activity main) {
		return (GridView) main.findViewById(R.id.gridview_hotprogram);
	}

	private static Gallery gallery(Activity main) {
		return (Gallery) main.findViewById(R.id.home_recommend_gallery);
	}

	/**
	 * Passes the child at the same index as the position. The child index matches the adapter
	 * position only while the first item is at the top. Returns the next started intent, or null
	 * if the tap started nothing.
	 */
	private static Intent tap(AdapterView<?> view, int position) {
		view.performItemClick(view.getChildAt(position), position, position);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
