/*
 * Drives SpecialListActivity opened on category 3/37 and checks its paging grid. The first page
 * holds 12 specials plus a null footer item. A page that fails keeps the list and footer, and the
 * next scroll to the bottom retries it. Each request sends the current item count as l. A short
 * page ends paging: the footer goes away and further scrolls send no request. StandInServer's
 * recorded list requests and its answering switch are shared across the steps.
 */
package com.cyronor.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.activity.SpecialListActivity;
import com.cyronor.tv.adapter.HotGridViewAdapter;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.ui.FooterView;
import com.cyronor.tv.vo.Special;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HotProgramFragmentTest {
	@Test
	public void categoryListShowsTwelveWithFooterAndTapOpensPlayer() {
		final GridView grid = open();
		assertEquals(13, grid.getAdapter().getCount());
		// Position 12 is the footer, reported as a null item after the 12 specials.
		assertNull(grid.getAdapter().getItem(12));
		assertEquals("搞笑幽默", ((Special) grid.getAdapter().getItem(0)).getTname());

		// Tapping position 4 must send that very special, matched by sid, to PlayActivity.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(((Special) grid.getAdapter().getItem(4)).getSid(), ((Special) intent.getSerializableExtra("special")).getSid());
	}

	@Test
	public void nextPagesLoadAtTheBottomAfterAFailedOneAndTheLastDropsFooterAndRequestsNoMore() {
		final GridView grid = open();
		// Requests sent before this point are skipped, so the entry at index before is the first
		// extra page.
		int before = StandInServer.received("list").size();
		StandInServer.setAnswering(false);
		scrollToBottom(grid);
		final FooterView footer = ((HotGridViewAdapter) grid.getAdapter()).getFooterView();
		// Either condition ends the wait; the assertion of 13 that follows shows the failed page
		// kept both the 12 specials and the footer.
		Host.idleUntil(() -> footer.getStatus() == 1 || grid.getAdapter().getCount() == 12);
		StandInServer.setAnswering(true);
		assertEquals(13, grid.getAdapter().getCount());
		assertTrue(grid.getAdapter().getItem(11) instanceof Special);
		grid.smoothScrollToPosition(0); // the user scrolls up and down again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		scrollToBottom(grid);
		// A full second page of 12 gives 24 specials plus the footer at 24, so the count is 25.
		Host.idleUntil(() -> grid.getAdapter().getCount() == 25);
		assertNull(grid.getAdapter().getItem(24));
		// The first recorded extra request has l of 12, the count already loaded. So the
		// unanswered request left no entry, or this entry and the next would both be 12.
		assertEquals("12", StandInServer.received("list").get(before).get("l"));
		scrollToBottom(grid);
		// The third page brings 2 specials and no footer: 24 + 2 = 26, and position 25 is a
		// Special.
		Host.idleUntil(() -> grid.getAdapter().getCount() == 26);
		assertTrue(grid.getAdapter().getItem(25) instanceof Special);
		assertEquals("24", StandInServer.received("list").get(before + 1).get("l"));

		scrollToBottom(grid);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After the short page, scrolling again sends nothing: still two extra requests and 26
		// items, and no FooterView among the children.
		assertEquals(before + 2, StandInServer.received("list").size());
		assertEquals(26, grid.getAdapter().getCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertFalse(grid.getChildAt(i) instanceof FooterView);
		}
	}

	/** Opens the list of category 3/37 as the home page's grid does and waits for its first page. */
	private static GridView open() {
		Host.start();
		// the user has touched the screen: no item is kept selected while the list grows
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialListActivity.class);
		intent.putExtra("type", new String[] { "3", "37", "搞笑幽默" });
		Activity activity = Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridview_hotprogram);
		// The wait needs both an adapter and a laid-out child, so the callers can read counts and
		// tap children right away.
		Host.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
		return grid;
	}

	/** Scrolls the grid to its last item and lets the scroll settle, as a user's swipe does. */
	static void scrollToBottom(GridView grid) {
		// Aiming at the last position, the footer while one is shown, is what brings the end of
		// the list into view.
		grid.smoothScrollToPosition(grid.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
