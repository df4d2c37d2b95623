/*
 * Singleton that queries MediaStore for external audio and maps each row to a Program. getInstance
 * swaps in the latest resolver on every call, so queries use whichever caller's resolver came
 * last.
 */
package com.cyronor.tv.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cyronor.tv.vo.Program;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取本机的音乐 (MediaStore)
 */
public class MusicLoader {

	private static MusicLoader instance;

	private ContentResolver resolver;

	private MusicLoader(ContentResolver resolver) {
		this.resolver = resolver;
	}

	public static synchronized MusicLoader getInstance(ContentResolver resolver) {
		if (instance == null) {
			instance = new MusicLoader(resolver);
		}
		instance.resolver = resolver;
		return instance;
	}

	/** 每次调用都重新查询，时长以秒计 */
	public List<Program> getMusicList() {
		List<Program> musicList = new ArrayList<Program>();
		// This column order fixes the cursor indices 0 to 3 read below.
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION };
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
		// A null cursor yields an empty list.
		if (cursor == null) {
			return musicList;
		}
		while (cursor.moveToNext()) {
			Program program = new Program();
			program.setPid(cursor.getLong(0));
			program.setPname(cursor.getString(1));
			// The file path becomes content_url, and the MediaStore id becomes pid.
			program.setContent_url(cursor.getString(2));
			// MediaStore gives milliseconds; integer division drops the remainder, e.g. 215900
			// becomes 215.
			program.setDuration((int) (cursor.getLong(3) / 1000));
			musicList.add(program);
		}
		cursor.close();
		return musicList;
	}
}
