/*
 * Drives PlayActivity for special 1001 against the server's data: 23 programmes shown in pages of
 * 10, 10 and 3, below a header row that takes adapter position 0. setUp clears the static
 * currentSpecial and registers a freshly built MuerFMPlayer binder, so each test opens as a new
 * process would. open() builds the screen with the Special extras and sets list to its page list.
 * The wait helpers idle until a given state is reached: the adapter count, header title, player
 * state, position, comment count or server log. playScreen runs paging, playback, seeking,
 * collecting, downloading, auto-advance and comments in that order, and each step relies on the
 * state the previous one left.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.server.StandInServer;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Special;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private PlayActivity activity;
	private ListView list;

	/** A new process (no special open yet) whose player service binds as Android would bind it. */
	@Before
	public void setUp() {
		Host.start();
		// Static and shared between tests; if it stayed set, a new screen would treat the previous
		// test's special as already open.
		PlayActivity.currentSpecial = null;
		MuerFMPlayer service = Robolectric.buildService(MuerFMPlayer.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MuerFMPlayer.class),
				service.onBind(new Intent(app, MuerFMPlayer.class)));
	}

	@Test
	public void playScreen() throws Exception {
		open();
		waitForPage(10, "糗事大全精选 第01期");
		assertTrue(Host.texts(list).containsAll(Arrays.asList("专辑：糗事大全精选", "上传者：老王说书", "收听：6518次", "节目数：23")));
		// 23 programmes at 10 a page give 3 pages (10, 10, 3).
		assertEquals(3, activity.pageSpinner.getCount());
		click(R.id.ivNextPage);
		waitForPage(10, "糗事大全精选 第11期");
		click(R.id.ivNextPage);
		waitForPage(3, "糗事大全精选 第21期");
		click(R.id.ivPrevPage);
		click(R.id.ivPrevPage);
		waitForPage(10, "糗事大全精选 第01期");

		activity.playButton.performClick();
		waitForTitle("当前播放:糗事大全精选 第01期");
		assertTrue(image().contains("pause"));
		// Position 3 is the third programme, since position 0 is the header row.
		list.performItemClick(null, 3, 0);
		waitForTitle("当前播放:糗事大全精选 第03期");
		activity.playButton.performClick();
		waitForPlaying(false);
		assertTrue(image().contains("play"));
		activity.playButton.performClick();
		waitForPlaying(true);
		assertTrue(image().contains("pause"));

		// seek bar to 0:30, then +15 s and -15 s from the popup
		shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 30000, true);
		waitForPosition(30);
		click(R.id.btnMore);
		activity.popupMenu.getContentView().findViewById(R.id.tvSeekForward).performClick();
		waitForPosition(45);
		activity.popupMenu.getContentView().findViewById(R.id.tvSeekBack).performClick();
		waitForPosition(30);

		click(R.id.cbCollected);
		// click() idles after the tap, so the collected Special is already stored when it is read
		// here.
		assertTrue(((Special) CrashApplication.dbUtils.findFirst(Selector.from(Special.class).where("sid", "=", 1001))).isCollected());
		// Download from the popup queues every programme of the page shown, page 1 here, so pids
		// 100101 to 100110.
		activity.popupMenu.getContentView().findViewById(R.id.tvDownload).performClick();
		List<Long> queued = new ArrayList<Long>();
		for (DownloadInfo info : CrashApplication.getDownloadManager().getDownloads()) {
			queued.add(info.getPid());
		}
		for (long pid = 100101; pid <= 100110; pid++) {
			assertTrue(queued.contains(pid));
		}

		// the end of the page's last programme moves to the next page and plays on
		list.performItemClick(null, 10, 0);
		waitForTitle("当前播放:糗事大全精选 第10期");
		// Advancing the main looper by 61 s lets 第10期 end; the next programme is on page 2, so the
		// spinner must show index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitForTitle("当前播放:糗事大全精选 第11期");
		assertEquals(1, activity.pageSpinner.getSelectedItemPosition());

		click(R.id.tab_comment);
		waitForComments(2);
		assertTrue(Host.texts(row(0)).contains("第三期笑得我肚子疼"));
		int sent = StandInServer.received("comment").size();
		View commentButton = activity.findViewById(R.id.btnComment);
		// A press released at once is too short a recording and sends nothing.
		commentButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		commentButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		waitForToast("录音时间过短");
		commentButton.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		// recordPath is private; reflection reads it so the file the recorder would write can be
		// created.
		Field recordPath = PlayActivity.class.getDeclaredField("recordPath");
		recordPath.setAccessible(true);
		new FileOutputStream((String) recordPath.get(activity)).close(); // the device's recorder writes the clip
		// A real 3.1 s sleep, longer than the 3 s minimum that the first short press failed.
		Thread.sleep(3100); // held for more than 3 s
		commentButton.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		waitForServer(sent + 1);
		// The voice comment reaches the server with type "2"; the posts below use type 1.
		assertEquals("2", StandInServer.received("comment").get(sent).get("type"));

		// other listeners comment too, so a page of 10 is full; the own comment shows first at once
		for (int i = 1; i <= 7; i++) {
			// The 2 existing comments, the voice one, these 7 and the typed one make 11, so the
			// newest page of 10 is full and one older comment is left for the next page.
			post("sid=1001&uid=9004&type=1&content=" + URLEncoder.encode("第" + i + "条", "UTF-8"));
		}
		activity.commentInput.setText("好听");
		click(R.id.ivSend);
		// The typed comment shows at the top before the server has it, and after the reload it
		// stays first as the newest.
		assertTrue(Host.texts(row(0)).contains("好听"));
		waitForServer(sent + 9);
		waitForComments(10);
		assertTrue(Host.texts(row(0)).contains("好听"));
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// At the end of the list and idle, the scroll listener loads the next page, which brings
		// in the 11th and oldest comment.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitForComments(11);
		assertTrue(Host.texts(row(10)).contains("每天上班路上必听，太逗了"));

		// the voice comment (now the 9th newest) pauses the programme while it plays
		row(8).findViewById(R.id.item_comment_iv_audio).performClick();
		assertFalse(PlayActivity.playerService.isPlaying());
		// Once the clip's time has passed, the programme plays again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		waitForPlaying(true);
	}

	/** A later open of the special resumes the programme and position the player saved. */
	@Test
	public void reopeningResumesTheSavedProgramme() throws Exception {
		Special saved = new Special();
		saved.setSid(1001);
		saved.setPlayindex(12);
		saved.setDuration(20000);
		// Stored as the special's record: playindex 12 is the 13th programme, on page 2, and 20000
		// ms is 20 s.
		CrashApplication.dbUtils.saveBindingId(saved);
		open();
		waitForPage(10, "糗事大全精选 第11期");
		activity.playButton.performClick();
		waitForTitle("当前播放:糗事大全精选 第13期");
		waitForPosition(20);
	}

	/** While page 3's first programme plays, page 1 shows: "previous" stays on page 1 and its 7th programme plays. */
	@Test
	public void playingALaterPageWhilePageOneShows() throws Exception {
		open();
		waitForPage(10, "糗事大全精选 第01期");
		// Page index 2 holds programmes 21 to 23.
		activity.pageSpinner.setSelection(2);
		waitForPage(3, "糗事大全精选 第21期");
		list.performItemClick(null, 1, 0);
		waitForTitle("当前播放:糗事大全精选 第21期");
		activity.pageSpinner.setSelection(0);
		waitForPage(10, "糗事大全精选 第01期");
		click(R.id.favoriteButton); // "previous" from page 3's first programme
		// The sleep gives background work time to finish, and the idle then delivers its result
		// before currentPage is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// currentPage stays 0, the page shown, instead of moving to the playing programme's page
		// 2.
		assertEquals(0, PlayActivity.currentPage);
		list.performItemClick(null, 7, 0);
		waitForTitle("当前播放:糗事大全精选 第07期");
	}

	/** Before anything plays: the album opens twice beside a list with no current programme, and the buttons do nothing. */
	@Test
	public void beforeAnythingPlays() {
		MuerFMPlayer.playList.add(new Program()); // queued, but the new player has no current programme
		open();
		waitForPage(10, "糗事大全精选 第01期");
		open(); // again: the page comes from the cache
		waitForPage(10, "糗事大全精选 第01期");
		PlayActivity.playerService = null; // as before the player binds
		MuerFMPlayer.playerCount = 0;
		// There are no assertions below; the test passes as long as these calls, made with no
		// bound player and playerCount 0, do not throw.
		new PlayPreviousTask(activity, 0).run();
		Robolectric.buildService(MuerFMPlayer.class).create().destroy(); // an earlier player ends: no list
		click(R.id.shareButton);
		click(R.id.favoriteButton);
	}

	private void open() {
		// the extras HomeRecommendItemClickListener puts
		Special special = new Special();
		special.setSid(1001);
		special.setUploader("老王说书");
		special.setPlay_times("6518");
		special.setSname("糗事大全精选");
		activity = Robolectric.buildActivity(PlayActivity.class,
				new Intent(app, PlayActivity.class).putExtra("special", special)).setup().get();
		list = (ListView) activity.findViewById(R.id.play_page_list);
	}

	private static void post(String form) throws Exception {
		// Posts a form straight to the comment endpoint, as another listener's client would;
		// reading the response completes the request.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://user.radio.example/radio/radio/addmessage").openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes("UTF-8"));
		connection.getInputStream().close();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling after each click runs the UI work it posted before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's row at position, as the ListView draws it (position 0 is the row under the header). */
	private View row(int position) {
		return list.getAdapter().getView(position + 1, null, list);
	}

	private MotionEvent touch(int action) {
		// Same down time and event time, at point (5, 5), with no meta state.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
	}

	private String image() {
		// Entry name of the resource the play button's drawable came from; the tests check whether
		// it contains play or pause.
		return activity.getResources().getResourceEntryName(shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
	}

	private void waitForPage(final int rows, final String first) {
		Host.idleUntil(() -> list.getAdapter().getCount() == rows + 1 && Host.texts(row(0)).contains(first));
	}

	private void waitForTitle(final String title) {
		Host.idleUntil(() -> title.equals(activity.headerTitle.getText().toString()));
	}

	private void waitForPlaying(final boolean playing) {
		Host.idleUntil(() -> PlayActivity.playerService.isPlaying() == playing);
	}

	private void waitForPosition(final int seconds) {
		// Integer division by 1000 compares whole seconds, so 30999 ms counts as 30.
		Host.idleUntil(() -> PlayActivity.playerService.getCurrentPosition() / 1000 == seconds);
	}

	private void waitForComments(final int rows) {
		// Also requires loadingComments to be false, so a count seen in the middle of a load is
		// not accepted.
		Host.idleUntil(() -> list.getAdapter().getCount() == rows + 1 && !activity.loadingComments);
	}

	private void waitForServer(final int comments) {
		Host.idleUntil(() -> StandInServer.received("comment").size() == comments);
	}

	private void waitForToast(final String text) {
		Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
