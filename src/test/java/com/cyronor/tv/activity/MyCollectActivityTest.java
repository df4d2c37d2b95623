/*
 * Follows one collected album through MyCollectActivity. The test collects special 1002 on a play
 * screen and checks that the collect list shows it with its programme count. Opening it finishes
 * the list screen and brings back a play screen with the album still collected. askToRemove is
 * then used twice: the negative button keeps the row, and the positive button empties the list,
 * while the database keeps the Special with its collected flag cleared. play() waits until the
 * programme count reads 4, the total that the later list text also shows.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.vo.Special;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The collected albums, with the remove dialog's two buttons. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static Special special() {
		Special special = new Special();
		special.setSid(1002);
		special.setSname("爆笑段子王");
		special.setUploader("阿紫");
		return special;
	}

	/** The play screen of the special, once its programmes are loaded. */
	private PlayActivity play(Intent intent) {
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
		// The count text is set once the programmes have loaded; the later checks expect this
		// total of 4.
		Host.idleUntil(() -> play.programCountView.getText().toString().equals("节目数：4"));
		return play;
	}

	private Dialog askToRemove(ListView list) {
		shadowOf(list).populateItems();
		// The row's collect button, not the row itself, opens the confirmation dialog.
		list.getChildAt(0).findViewById(R.id.ib_collect).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(ask.getWindow().getDecorView()).contains("确定删除收藏?"));
		return ask;
	}

	@Test
	public void collectedSpecialIsListedOpensAndIsRemovedAfterAsking() throws Exception {
		Host.start();
		MuerFMPlayer service = Robolectric.buildService(MuerFMPlayer.class).create().get();
		// PlayActivity binds the player; registering the built service lets that bind succeed.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MuerFMPlayer.class), service.onBind(null));
		PlayActivity play = play(new Intent(app, PlayActivity.class).putExtra("special", special()));
		((CheckBox) play.findViewById(R.id.cbCollected)).performClick();

		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView list = (ListView) collect.findViewById(R.id.listview);
		shadowOf(list).populateItems();
		assertEquals(Arrays.asList("我的收藏", "爆笑段子王", "共4个节目"), Host.texts(collect.getWindow().getDecorView()));
		list.getChildAt(0).performClick();
		// Opening an album finishes the list screen, and the started intent carries the Special.
		assertTrue(collect.isFinishing());
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(1002, ((Special) open.getSerializableExtra("special")).getSid());
		assertTrue(((CheckBox) play(open).findViewById(R.id.cbCollected)).isChecked());

		// A fresh collect screen, so the list is read from the database again.
		collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		list = (ListView) collect.findViewById(R.id.listview);
		Dialog ask = askToRemove(list);
		ask.findViewById(R.id.dialog_negative_btn).performClick();
		assertFalse(ask.isShowing());
		// After cancelling, the one row is still listed.
		assertEquals(1, list.getAdapter().getCount());

		ask = askToRemove(list);
		ask.findViewById(R.id.dialog_positive_btn).performClick();
		assertFalse(ask.isShowing());
		assertEquals(0, list.getAdapter().getCount());
		// Removing clears the collected flag but keeps the record and its name.
		Special stored = CrashApplication.dbUtils.findFirst(Selector.from(Special.class).where("sid", "=", 1002));
		assertEquals("爆笑段子王", stored.getSname());
		assertFalse(stored.isCollected());
	}
}
