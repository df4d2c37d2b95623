/*
 * Drives SpecialActivity from a view intent carrying specials_id 1. It waits for the grid's first
 * page, makes the next page fail and then load, and checks that a tap plays the loaded special and
 * that back opens search. StandInServer's answering switch and the adapter's footer are shared
 * across the steps, so their order matters: the server must answer again before the second scroll
 * to the bottom, or the count never reaches 14.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.GridView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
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
public class SpecialActivityTest {
	@Test
	public void intentWithSpecialsIdOpensPagedSpecialsTapPlaysAndBackOpensSearch() {
		Host.start();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Intent intent = new Intent(Intent.ACTION_VIEW).setPackage("com.cyronor.tv").putExtra("specials_id", 1);
		// Resolving through the package manager proves the manifest sends this intent to
		// SpecialActivity; the activity is then built with that resolved class, so it gets the
		// same extras.
		ActivityInfo declared = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
		assertEquals(SpecialActivity.class.getName(), declared.name);
		Activity activity = Robolectric.buildActivity(SpecialActivity.class, intent.setClassName(declared.packageName, declared.name))
				.setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridview_hotprogram);
		Host.idleUntil(() -> grid.getCount() == 13);
		// The 13 entries are the first 12 specials plus the footer, which the grid reports as a
		// null item at position 12.
		assertNull(grid.getItemAtPosition(12));

		// a page that fails keeps the list and its footer; the next scroll to the bottom loads it
		StandInServer.setAnswering(false);
		grid.smoothScrollToPosition(grid.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		final FooterView footer = ((HotGridViewAdapter) grid.getAdapter()).getFooterView();
		// Either condition ends the wait: footer status 1 after the failed page, or a count of 12
		// had the footer been dropped; the assertion of 13 that follows rules out the second case.
		Host.idleUntil(() -> footer.getStatus() == 1 || grid.getAdapter().getCount() == 12);
		StandInServer.setAnswering(true);
		assertEquals(13, grid.getAdapter().getCount());
		// Scrolling up first lets the next scroll reach the bottom anew, which is what loads the
		// retried page.
		grid.smoothScrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		grid.smoothScrollToPosition(grid.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.idleUntil(() -> grid.getCount() == 14);
		// At 14, position 13 holds a Special with sid 1014, so no footer trails the loaded page.
		assertEquals(1014, ((Special) grid.getItemAtPosition(13)).getSid());

		grid.performItemClick(null, 13, 13);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1014, ((Special) play.getSerializableExtra("special")).getSid());

		activity.findViewById(R.id.special_back).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
