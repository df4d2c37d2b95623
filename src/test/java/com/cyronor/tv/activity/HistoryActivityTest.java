/*
 * Saves one history entry through HistoryUtils before the history screen opens, then taps its row.
 * The play screen must receive that Program and show its album line. The clear dialog is then
 * answered twice: the negative button keeps the entry, and the positive one empties the list. A
 * freshly built history screen must also read no entries.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.widget.ListView;
import android.widget.TextView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.utils.HistoryUtils;
import com.cyronor.tv.vo.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The listening history (the list itself: utils.HistoryUtilsTest), with the clear dialog's two buttons. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Clicks clear and checks the dialog's message before returning it; the caller picks a button.
	 */
	private Dialog askToClear(HistoryActivity history) {
		history.findViewById(R.id.clear).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("删除全部收听记录?", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
		return ask;
	}

	@Test
	public void tapOpensThePlayScreenAndClearAsksFirst() {
		Host.start();
		MuerFMPlayer service = Robolectric.buildService(MuerFMPlayer.class).create().get();
		// Any bind for MuerFMPlayer gets this created service's binder, so the play screen has a
		// live service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MuerFMPlayer.class), service.onBind(null));
		Program program = new Program();
		program.setPid(100201);
		program.setSid(1002);
		program.setPname("第一回");
		program.setSname("爆笑段子王");
		program.setDuration(600);
		// Stored before the screen is built, so the first setup already lists it.
		HistoryUtils.saveHistory(program, 90000);
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.listview);
		// populateItems creates the row views, so getChildAt(0) exists.
		shadowOf(list).populateItems();
		list.getChildAt(0).performClick();
		PlayActivity play = Host.next(PlayActivity.class);
		// The whole Program arrives as the "program" extra, with its pid kept.
		assertEquals(100201, ((Program) play.getIntent().getSerializableExtra("program")).getPid());
		// The album line appears asynchronously, hence polling rather than a single check.
		Host.idleUntil(() -> Host.texts(play.getWindow().getDecorView()).contains("专辑：爆笑段子王"));

		Dialog ask = askToClear(history);
		ask.findViewById(R.id.dialog_negative_btn).performClick();
		assertFalse(ask.isShowing());
		assertEquals(1, list.getAdapter().getCount());

		ask = askToClear(history);
		ask.findViewById(R.id.dialog_positive_btn).performClick();
		assertFalse(ask.isShowing());
		assertEquals(0, list.getAdapter().getCount());
		// A new screen also lists nothing, so the stored history was cleared, not just this
		// adapter.
		assertEquals(0, Robolectric.buildActivity(HistoryActivity.class).setup().get().adapter.getCount());
	}
}
