package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.adapter.DownloadedListViewAdapter;
import com.cyronor.tv.adapter.DownloadingListViewAdapter;
import com.cyronor.tv.adapter.MyDownloadSpecialsListViewAdapter;
import com.cyronor.tv.download.DownloadService;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Special;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.http.HttpHandler.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Queueing downloads from the play screen and the download screen's three tabs. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A new process: its database is empty, so the one DownloadManager holds nothing; the player service binds. */
	@Before
	public void setUp() {
		Host.start();
		// Static state is cleared so no special from an earlier test is current.
		PlayActivity.currentSpecial = null;
		// Only the manager's in-memory list is cleared here.
		DownloadService.getDownloadManager(app).getDownloads().clear();
		MuerFMPlayer service = Robolectric.buildService(MuerFMPlayer.class).create().get();
		// Any bindService for MuerFMPlayer now gets this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MuerFMPlayer.class),
				service.onBind(new Intent(app, MuerFMPlayer.class)));
	}

	/** A slow network: the programme shows loading with its size, stops (stored so) and starts again to the end. */
	@Test
	public void queuedProgrammeShowsProgressInTheDownloadingTabAndStopsAndStarts() throws Exception {
		PlayActivity play = open(1001, "糗事大全精选", 10);
		// Media responses are held back, so the download stays at 0 bytes until releaseMedia.
		StandInServer.holdMedia();
		TextView button = (TextView) row(play, 0).findViewById(R.id.iv_download);
		button.performClick();
		waitForToast("已添加到下载队列");
		assertEquals("下载中", button.getText().toString());

		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		downloads.findViewById(R.id.tb_3).performClick();
		ListView downloading = page(downloads, DownloadingListViewAdapter.class);
		// Rows show the title and a progress of bytes done over the total. 7.9KB matches the
		// 8044-byte file checked below: 8044 / 1024 ≈ 7.86, shown to one decimal.
		Host.idleUntil(() -> texts(downloading).equals(Arrays.asList("糗事大全精选 第01期", "0B/7.9KB")));
		// Tapping the row's control while it loads pauses it, and a paused download is stored as
		// CANCELLED.
		downloading.getChildAt(0).findViewById(R.id.download_play).performClick();
		Host.idleUntil(() -> texts(downloading).contains("暂停中"));
		assertEquals(State.CANCELLED, stored(100101).getState());

		// The second tap restarts the download, and only then is the held response released, so it
		// runs to the end.
		downloading.getChildAt(0).findViewById(R.id.download_play).performClick();
		StandInServer.releaseMedia();
		// A finished download leaves the downloading list, so the wait ends when the count reaches
		// 0.
		Host.idleUntil(() -> downloading.getCount() == 0);
		assertEquals(State.SUCCESS, stored(100101).getState());
		// The full length shows that the restart fetched the whole file.
		assertEquals(8044, new File(stored(100101).getFileSavePath()).length());
		assertEquals(Arrays.asList("糗事大全精选 第01期"), texts(page(downloads, DownloadedListViewAdapter.class)));
	}

	/** Once in the queue is enough; the settings' "no downloads on mobile" and a missing network stop it. */
	@Test
	public void queueRules() throws Exception {
		PlayActivity play = open(1001, "糗事大全精选", 10);
		// Queuing the same row a second time is refused with the already-queued toast.
		queue(play, 0, "已添加到下载队列");
		queue(play, 0, "已经在下载队列中");
		// With download_config false in the "config" preferences, a queue on the network
		// Robolectric reports by default is refused.
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("download_config", false).commit();
		queue(play, 1, "请修改下载设置!");
		// On a connected Wi-Fi network the same row is accepted despite that setting.
		network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		queue(play, 1, "已添加到下载队列");
		// With no active network the row is refused outright.
		network(null);
		queue(play, 2, "无网络连接!");
		// Only the two accepted programmes are stored, so exactly two DownloadInfo rows remain
		// once both finish.
		waitStored(100101, State.SUCCESS);
		waitStored(100102, State.SUCCESS);
		assertEquals(2, CrashApplication.dbUtils.count(DownloadInfo.class));
	}

	/** Downloads that finished with the screen closed show as done in the first layout pass, then drop out. */
	@Test
	public void downloadsFinishedMeanwhileShowDoneThenLeaveTheDownloadingTab() throws Exception {
		PlayActivity play = open(1001, "糗事大全精选", 10);
		download(play, 0);
		download(play, 1);
		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		downloads.findViewById(R.id.tb_3).performClick();
		ListView downloading = page(downloads, DownloadingListViewAdapter.class);
		// Measuring and laying out by hand makes the list build its rows at once, before the
		// looper runs. That first pass must show both rows as done, the newer one on top.
		downloading.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		downloading.layout(0, 0, 480, 800);
		assertEquals(Arrays.asList("糗事大全精选 第02期", "下载完成", "糗事大全精选 第01期", "下载完成"), Host.texts(downloading));
		// Idling then lets finished entries drop out, until both the adapter and the views are
		// empty.
		Host.idleUntil(() -> downloading.getCount() == 0 && downloading.getChildCount() == 0);
	}

	/** Newest first; the delete asks first (only the positive button acts) and the specials tab follows. */
	@Test
	public void finishedDownloadIsListedPlayedAndDeletedAfterAsking() throws Exception {
		PlayActivity play = open(1001, "糗事大全精选", 10);
		download(play, 0);
		download(play, 1);
		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		// No tab click is needed, because page picks the list by adapter type among the pager's
		// children.
		ListView done = page(downloads, DownloadedListViewAdapter.class);
		assertEquals(Arrays.asList("糗事大全精选 第02期", "糗事大全精选 第01期"), texts(done));

		// Opening the older row starts the play screen in download mode, which lists both
		// downloaded programmes in episode order.
		done.getChildAt(1).findViewById(R.id.program_name).performClick();
		assertDownloadMode(Host.next(PlayActivity.class), "糗事大全精选 第01期", "糗事大全精选 第02期");

		// The file is captured before deleting, so its removal can be checked afterwards.
		File file = new File(stored(100102).getFileSavePath());
		Dialog ask = ask(done.getChildAt(0).findViewById(R.id.program_delete), "确定删除此节目?");
		// The negative button closes the dialog and leaves the file, the stored row and the list
		// as they were.
		ask.findViewById(R.id.dialog_negative_btn).performClick();
		assertFalse(ask.isShowing());
		assertTrue(file.exists());
		assertEquals(2, done.getCount());

		ask = ask(done.getChildAt(0).findViewById(R.id.program_delete), "确定删除此节目?");
		// The positive button deletes the file and the stored row, and the list and specials
		// counts update.
		ask.findViewById(R.id.dialog_positive_btn).performClick();
		assertFalse(ask.isShowing());
		waitForToast("已删除!");
		assertFalse(file.exists());
		assertNull(stored(100102));
		assertEquals(Arrays.asList("糗事大全精选 第01期"), texts(done));
		// The specials page shows the remaining downloaded count against the special's total.
		assertEquals(Arrays.asList("糗事大全精选", "已下载1个节目(共23个)"), texts(page(downloads, MyDownloadSpecialsListViewAdapter.class)));
	}

	/** One row per special, newest first, with downloaded and total counts; the dustbin asks first. */
	@Test
	public void specialsTabGroupsDownloadsOpensASpecialAndDeletesItAfterAsking() throws Exception {
		PlayActivity play = open(1001, "糗事大全精选", 10);
		download(play, 0);
		download(play, 1);
		// A second special, downloaded after the first, so it sorts above it.
		download(open(1002, "爆笑段子王", 4), 0);
		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView specials = page(downloads, MyDownloadSpecialsListViewAdapter.class);
		assertEquals(Arrays.asList("爆笑段子王", "已下载1个节目(共4个)", "糗事大全精选", "已下载2个节目(共23个)"), texts(specials));

		// Child 1 is the older special 1001, because specials are listed newest first.
		specials.getChildAt(1).performClick();
		assertDownloadMode(Host.next(PlayActivity.class), "糗事大全精选 第01期", "糗事大全精选 第02期");

		List<File> files = Arrays.asList(new File(stored(100101).getFileSavePath()), new File(stored(100102).getFileSavePath()));
		Dialog ask = ask(specials.getChildAt(1).findViewById(R.id.ib_dustbin), "确定删除此专辑的所有节目?");
		ask.findViewById(R.id.dialog_negative_btn).performClick();
		assertFalse(ask.isShowing());
		assertTrue(files.get(0).exists() && files.get(1).exists());
		assertEquals(2, specials.getCount());

		ask = ask(specials.getChildAt(1).findViewById(R.id.ib_dustbin), "确定删除此专辑的所有节目?");
		// Confirming removes both of that special's files and stored rows, leaving only the other
		// special.
		ask.findViewById(R.id.dialog_positive_btn).performClick();
		assertFalse(ask.isShowing());
		assertFalse(files.get(0).exists() || files.get(1).exists());
		assertNull(stored(100101));
		assertNull(stored(100102));
		assertEquals(Arrays.asList("爆笑段子王", "已下载1个节目(共4个)"), texts(specials));
		// The downloaded page refreshes asynchronously, hence polling rather than a single check.
		Host.idleUntil(() -> texts(page(downloads, DownloadedListViewAdapter.class)).equals(Arrays.asList("爆笑段子王 第01期")));
	}

	/** Tabs move the pages; swipes (the pager's page changes) check the tabs. */
	@Test
	public void tabsAndSwipesStayInStep() {
		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ViewPager pager = (ViewPager) downloads.findViewById(R.id.downloadpager);
		RadioGroup tabs = (RadioGroup) downloads.findViewById(R.id.tabgroup);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.id.tb_1, tabs.getCheckedRadioButtonId());
		// Tabs tb_1 to tb_3 select pages 0 to 2; setCurrentItem checks the matching tab back.
		downloads.findViewById(R.id.tb_3).performClick();
		assertEquals(2, pager.getCurrentItem());
		downloads.findViewById(R.id.tb_2).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertEquals(R.id.tb_1, tabs.getCheckedRadioButtonId());
		pager.setCurrentItem(2);
		assertEquals(R.id.tb_3, tabs.getCheckedRadioButtonId());
	}

	/** The play screen of a special, its first page of programmes shown. */
	private PlayActivity open(long sid, String sname, int rows) {
		Special special = new Special();
		special.setSid(sid);
		special.setSname(sname);
		special.setUploader("老王说书");
		special.setPlay_times("6518");
		// The Special travels whole as the Serializable "special" extra.
		return shown(Robolectric.buildActivity(PlayActivity.class, new Intent(app, PlayActivity.class).putExtra("special", special)).setup().get(), rows);
	}

	private static PlayActivity shown(PlayActivity play, int rows) {
		ListView list = (ListView) play.findViewById(R.id.play_page_list);
		// rows + 1 because adapter position 0 is a header: ten programmes give a count of 11.
		Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
		return play;
	}

	/** The play screen lists just the downloaded programmes of the special. */
	private static void assertDownloadMode(PlayActivity play, String... names) {
		shown(play, names.length);
		// In download mode the count label equals the number of downloaded programmes, not the
		// special's total.
		assertEquals("节目数：" + names.length, play.programCountView.getText().toString());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) row(play, i).findViewById(R.id.tv_name)).getText().toString());
		}
	}

	/** The programme row at position, as the play screen's list draws it (below its header). */
	private static View row(PlayActivity play, int position) {
		ListView list = (ListView) play.findViewById(R.id.play_page_list);
		// Builds a fresh row at position + 1, past the header, without waiting for a layout pass.
		return list.getAdapter().getView(position + 1, null, list);
	}

	private void queue(PlayActivity play, int position, String toast) {
		row(play, position).findViewById(R.id.iv_download).performClick();
		waitForToast(toast);
	}

	/** Queues the programme and waits until it is downloaded. */
	private void download(PlayActivity play, int position) throws Exception {
		queue(play, position, "已添加到下载队列");
		// programs has no header entry, so position matches row(play, position).
		waitStored(((Program) play.programs.get(position)).getPid(), State.SUCCESS);
	}

	private void network(NetworkInfo info) {
		// Replaces the active network the app sees; null means there is none.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private static ListView page(DownloadActivity downloads, Class<?> adapterType) {
		ViewPager pager = (ViewPager) downloads.findViewById(R.id.downloadpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Every pager child is cast to ListView, and the page is picked by adapter class, so
			// page order does not matter.
			ListView list = (ListView) pager.getChildAt(i);
			if (adapterType.isInstance(list.getAdapter())) {
				return list;
			}
		}
		throw new AssertionError("no page of " + adapterType.getSimpleName());
	}

	private static List<String> texts(ListView list) {
		// populateItems creates the child views, so Host.texts reads the adapter's current rows.
		shadowOf(list).populateItems();
		return Host.texts(list);
	}

	private static Dialog ask(View button, String question) {
		button.performClick();
		// The latest dialog must be showing and contain the question; it is returned so the caller
		// taps one of its buttons.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertTrue(Host.texts(ask.getWindow().getDecorView()).contains(question));
		return ask;
	}

	private static DownloadInfo stored(long pid) throws Exception {
		// findFirst returns null when no row has that pid, which the delete checks rely on.
		return CrashApplication.dbUtils.findFirst(Selector.from(DownloadInfo.class).where("pid", "=", pid));
	}

	private static void waitStored(long pid, State state) {
		// Null until the row is stored; the state must then equal the one wanted.
		Host.idleUntil(() -> stored(pid) != null && stored(pid).getState() == state);
	}

	private static void waitForToast(String text) {
		// Compares only the latest toast, so two waits in a row for the same text would both pass
		// on one toast.
		Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
