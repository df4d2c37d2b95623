/*
 * Opens ZhuanTiActivity with tip_id 1, as the home page's topic recommend does. It waits for the
 * first 12 list entries and scrolls to the bottom to load more. Then it checks that tapping the
 * special at position 13 starts PlayActivity with that special.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.vo.Special;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZhuanTiActivityTest {
	@Test
	public void topicShowsItsSpecialsLoadsMoreAtTheBottomAndTapOpensPlayer() {
		Host.start();
		// Touch mode keeps any item from staying selected while the list grows, so new rows are
		// not scrolled to or focused.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// as the home page's topic recommend opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanTiActivity.class).putExtra("tip_id", 1L);
		Activity activity = Robolectric.buildActivity(ZhuanTiActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		Host.idleUntil(() -> list.getCount() == 12);
		assertTrue(Host.texts(list).contains("糗事大全精选"));

		list.smoothScrollToPosition(list.getCount() - 1);
		// The three seconds of main-looper time let the smooth scroll finish, so the list sees
		// that it has reached its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.idleUntil(() -> list.getCount() == 14);
		// The list grows from 12 to 14, and the special at position 13 has sid 1014.
		assertEquals(1014, ((Special) list.getItemAtPosition(13)).getSid());

		list.performItemClick(null, 13, 13);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1014, ((Special) play.getSerializableExtra("special")).getSid());
	}
}
