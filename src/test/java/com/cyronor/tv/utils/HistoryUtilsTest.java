/*
 * Saves listening positions with HistoryUtils.saveHistory and reads them back through the history
 * screen's list. It checks the order, the shown position and that a programme keeps a single row.
 * The clock is advanced one second before each later save, so every save is newer than the last,
 * which is what puts the latest first.
 */
package com.cyronor.tv.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyronor.tv.R;
import com.cyronor.tv.activity.HistoryActivity;
import com.cyronor.tv.vo.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HistoryUtilsTest {
	/**
	 * Every programme gets the same sname and a duration of 600, so only pid, name and position
	 * differ.
	 */
	private static Program program(long pid, String pname) {
		Program program = new Program();
		program.setPid(pid);
		program.setPname(pname);
		program.setSname("相声");
		program.setDuration(600);
		return program;
	}

	/** The history screen's list, as ProgramHistoryAdapter reads it from the database. */
	private static ListView historyList() {
		return (ListView) Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.listview);
	}

	private static String text(ListView list, int position, int id) {
		// Passing null as convertView makes the adapter build a fresh row for each call.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void savedPositionAndTimeShowInTheHistoryLatestFirst() {
		HistoryUtils.saveHistory(program(7, "第一回"), 90500);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		HistoryUtils.saveHistory(program(8, "第二回"), 30000);
		ListView list = historyList();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("第二回", text(list, 0, R.id.pname));
		// For example, 30000 ms shows as "00:30" and 90500 ms as "1:30", with the half second
		// dropped.
		assertEquals("00:30", text(list, 0, R.id.playtime));
		assertEquals("1:30", text(list, 1, R.id.playtime));

		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// listening again to the first keeps one row for it, with the new position, and moves it to the top
		HistoryUtils.saveHistory(program(7, "第一回"), 125000);
		list = historyList();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("第一回", text(list, 0, R.id.pname));
		// 125000 ms shows as "2:05", replacing the earlier "1:30".
		assertEquals("2:05", text(list, 0, R.id.playtime));
	}
}
