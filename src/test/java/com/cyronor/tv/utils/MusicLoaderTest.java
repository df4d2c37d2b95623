package com.cyronor.tv.utils;

import static org.junit.Assert.assertEquals;

import com.cyronor.tv.MediaStoreProvider;
import com.cyronor.tv.vo.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicLoaderTest {
	@Test
	public void mediaStoreRowsBecomeProgramsWithDurationsInSeconds() {
		MediaStoreProvider.register();
		MediaStoreProvider.add("晚风", "歌手甲", "/sdcard/Music/wanfeng.mp3", 215600);
		MediaStoreProvider.add("夜曲", null, "/sdcard/Music/yequ.mp3", 59999);

		List<Program> songs = MusicLoader.getInstance(RuntimeEnvironment.getApplication().getContentResolver()).getMusicList();
		assertEquals(2, songs.size());
		assertEquals("晚风", songs.get(0).getPname());
		assertEquals("/sdcard/Music/wanfeng.mp3", songs.get(0).getContent_url());
		assertEquals(215, songs.get(0).getDuration());
		assertEquals(1, songs.get(0).getPid());
		assertEquals("夜曲", songs.get(1).getPname());
		assertEquals(59, songs.get(1).getDuration());
		assertEquals(2, songs.get(1).getPid());
	}
}
