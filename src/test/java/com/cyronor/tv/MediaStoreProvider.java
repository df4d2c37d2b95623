/*
 * Test content provider that answers every query with all songs added so far, one row per song.
 * The songs live in a static list shared by all instances, and register() empties it, so register
 * must be called before add. Uri, selection, arguments and sort order are all ignored, and insert,
 * update and delete change nothing.
 */
package com.cyronor.tv;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The host's part for local music: the device's media store (authority "media"), answering
 *  MediaStore.Audio queries from the songs a test or the start adds. */
public class MediaStoreProvider extends ContentProvider {
	private static final List<String> COLUMNS = Arrays.asList(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION);
	private static final List<Object[]> songs = new ArrayList<Object[]>();

	/** Registers the media store, with no songs yet. */
	public static void register() {
		songs.clear();
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** Adds a song: its file path or URL and its length in milliseconds. */
	public static void add(String title, String artist, String path, long durationMs) {
		// Ids start at 1 and follow insertion order: the third song added gets _ID 3. The array
		// order must match COLUMNS, because query looks up values by that index.
		songs.add(new Object[] { songs.size() + 1L, title, artist, path, durationMs });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// A null projection yields all five COLUMNS; otherwise the requested columns come back in
		// the caller's order.
		MatrixCursor cursor = new MatrixCursor(projection == null ? COLUMNS.toArray(new String[0]) : projection);
		for (Object[] song : songs) {
			Object[] row = new Object[cursor.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				// Finds where the requested column sits in COLUMNS. An unknown column gives null,
				// e.g. projection {TITLE, ALBUM} returns {title, null}.
				int column = COLUMNS.indexOf(cursor.getColumnName(i));
				row[i] = column < 0 ? null : song[column];
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
