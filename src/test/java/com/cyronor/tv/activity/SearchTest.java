/*
 * Covers the search flow. openSearch reaches SearchActivity from the feedback screen's home button
 * and waits for the hot words. search() types a word, fires the keyboard's search action, and
 * returns the started results screen once its progress dialog closes; searchAgain repeats a search
 * from the results screen's own box. The tests cover the grid of hot words and history, blank and
 * cleared input, opening albums and programmes from the results, paging of album rows, an empty
 * result, and a hot word that carries a category. The last test shows history keeps one record per
 * word, holding the newest time.
 */
package com.cyronor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.cyronor.tv.Host;
import com.cyronor.tv.R;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.vo.HistoryWords;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Special;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the search screen from the feedback screen's home button and waits for the hot words. */
	private SearchActivity openSearch() {
		Host.start();
		Robolectric.buildActivity(FeedbackActivity.class).setup().get().findViewById(R.id.homebutton).performClick();
		// Host.next takes the activity the home button started.
		SearchActivity search = Host.next(SearchActivity.class);
		Host.idleUntil(() -> Host.texts(grid(search)).contains("三国"));
		return search;
	}

	private static GridView grid(SearchActivity search) {
		return (GridView) search.findViewById(R.id.hot_words_grid);
	}

	/** Types the word into the search screen's box and sends the keyboard's search action. */
	private static SearchResultActivity search(SearchActivity search, String word) {
		search.searchInput.setText(word);
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchResultActivity result = Host.next(SearchResultActivity.class);
		// The progress dialog shows while the search runs; once it closes, the results are on
		// screen.
		Host.idleUntil(() -> !result.progressDialog.isShowing());
		return result;
	}

	/** Searches the word with the results screen's own box and button (the box has the focus, as after typing). */
	private static void searchAgain(SearchResultActivity result, String word) {
		shadowOf(result).setCurrentFocus(result.searchEdit);
		result.searchEdit.setText(word);
		result.searchButton.performClick();
		Host.idleUntil(() -> !result.progressDialog.isShowing());
	}

	private static List<String> texts(SearchResultActivity result, int id) {
		return Host.texts(result.findViewById(id));
	}

	private static void saveHistory(String word, long time) throws Exception {
		HistoryWords words = new HistoryWords();
		words.setWord(word);
		words.setTime(time);
		CrashApplication.dbUtils.saveOrUpdate(words);
	}

	@Test
	public void searchScreenShowsHotWordsAndHistoryAndStartsSearches() throws Exception {
		saveHistory("老歌", 1000);
		// Explicit times order the history: 段子 at 2000 is newer than 老歌 at 1000.
		saveHistory("段子", 2000);
		SearchActivity search = openSearch();
		// Eight hot words come first, then the history newest first: 段子 (2000) before 老歌 (1000).
		assertEquals(Arrays.asList("搞笑幽默", "相声小品", "古墓", "心灵鸡汤", "段子", "情感", "老歌", "三国", "段子", "老歌"),
				Host.texts(grid(search)));
		assertEquals("取消", search.searchButton.getText().toString());
		assertEquals(View.GONE, search.clearButton.getVisibility());

		// a blank box searches nothing; text brings the clear button and 搜索
		search.searchInput.setText("  ");
		search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A box holding only spaces starts no search.
		assertNull(shadowOf(app).getNextStartedActivity());
		search.searchInput.setText("三国");
		assertEquals("搜索", search.searchButton.getText().toString());
		assertEquals(View.VISIBLE, search.clearButton.getVisibility());
		search.clearButton.performClick();
		assertEquals("", search.searchInput.getText().toString());
		assertEquals("取消", search.searchButton.getText().toString());
		assertEquals(View.GONE, search.clearButton.getVisibility());

		// the keyboard's search action, the button and a history row open the results for their word
		assertEquals("三国", search(search, "三国").searchEdit.getText().toString());
		search.searchInput.setText("古墓");
		search.searchButton.performClick();
		assertEquals("古墓", Host.next(SearchResultActivity.class).searchEdit.getText().toString());
		((ViewGroup) grid(search).getChildAt(8)).getChildAt(1).performClick();
		assertEquals("老歌", Host.next(SearchResultActivity.class).searchEdit.getText().toString());

		search.searchInput.setText("");
		search.searchButton.performClick();
		// With the box empty, the button cancels and finishes the search screen.
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchResultsPageAlbumsAndProgrammesAndOpenThem() throws Exception {
		SearchActivity search = openSearch();
		SearchResultActivity result = search(search, "三国");
		assertEquals(Arrays.asList("歪说三国", "收听：31713"), Host.texts(result.albumContainer));
		// The single album fits on one page, so the album "more" area already shows that there is
		// nothing more.
		assertEquals(Arrays.asList("无更多内容"), texts(result, R.id.layout_album_more));
		assertEquals(4, result.programContainer.getChildCount());
		assertEquals(Arrays.asList("歪说三国 第02期", "时长：  41:26", "收听：8269"), Host.texts(result.programContainer.getChildAt(1)));
		assertEquals(Arrays.asList("无更多内容"), texts(result, R.id.layout_speaker_more));

		((ViewGroup) result.albumContainer.getChildAt(0)).getChildAt(0).performClick();
		Intent album = shadowOf(app).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), album.getComponent().getClassName());
		// The album tap starts PlayActivity with Special 1018; the programme tap passes Program
		// 101802, 歪说三国 第02期.
		assertEquals(1018, ((Special) album.getSerializableExtra("special")).getSid());
		result.programContainer.getChildAt(1).performClick();
		Intent programme = shadowOf(app).getNextStartedActivity();
		assertEquals(101802, ((Program) programme.getSerializableExtra("program")).getPid());
		// the play screen opens on the programme (the player service binds as Android would bind it), and play plays it
		PlayActivity.currentSpecial = null;
		MuerFMPlayer service = Robolectric.buildService(MuerFMPlayer.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MuerFMPlayer.class),
				service.onBind(new Intent(app, MuerFMPlayer.class)));
		PlayActivity play = Robolectric.buildActivity(PlayActivity.class, programme).setup().get();
		play.playButton.performClick();
		Host.idleUntil(() -> play.headerTitle.getText().toString().equals("当前播放:歪说三国 第02期"));
		assertTrue(PlayActivity.playerService.isPlaying());

		// 26 albums: 4 rows of 3 a page; no programme matches, so that part is hidden
		searchAgain(result, "搞笑幽默");
		// 26 albums at 3 a row: the first page shows 4 rows (12 albums), the next click 8 rows
		// (24), and the last click a 9th row holding the remaining 2.
		assertEquals(4, result.albumContainer.getChildCount());
		assertEquals(Arrays.asList("查看更多专辑"), texts(result, R.id.layout_album_more));
		assertEquals(View.GONE, result.findViewById(R.id.layout_speaker_more).getVisibility());
		result.findViewById(R.id.txt_album_more).performClick();
		assertEquals(8, result.albumContainer.getChildCount());
		result.findViewById(R.id.txt_album_more).performClick();
		assertEquals(9, result.albumContainer.getChildCount());
		assertEquals(Arrays.asList("无更多内容"), texts(result, R.id.layout_album_more));

		searchAgain(result, "火星人");
		Host.idleUntil(() -> "未找到要搜索的内容".equals(ShadowToast.getTextOfLatestToast()));
		// Both containers are emptied rather than keeping the previous results.
		assertEquals(0, result.albumContainer.getChildCount() + result.programContainer.getChildCount());

		// a hot word that carries its category ("3,38,相声小品") opens that category's specials
		grid(search).getChildAt(1).performClick();
		SearchResultActivity category = Host.next(SearchResultActivity.class);
		// The category's three albums fill a single row, so one child means they have loaded.
		Host.idleUntil(() -> category.albumContainer.getChildCount() == 1);
		assertEquals(Arrays.asList("传统相声精选", "收听：8752", "经典小品合辑", "收听：10308", "单口相声大会", "收听：6993"),
				Host.texts(category.albumContainer));
	}

	@Test
	public void aWordSearchedTwiceIsSavedOnceWithTheNewerTime() throws Exception {
		SearchResultActivity result = search(openSearch(), "三国");
		List<HistoryWords> saved = CrashApplication.dbUtils.findAll(Selector.from(HistoryWords.class));
		long first = saved.get(0).getTime();
		// Waits until the clock passes the first save time, so the second save records a strictly
		// later time.
		Host.idleUntil(() -> System.currentTimeMillis() > first);
		searchAgain(result, "三国");
		saved = CrashApplication.dbUtils.findAll(Selector.from(HistoryWords.class));
		// Searching the same word again updates its one record instead of adding a second.
		assertEquals(1, saved.size());
		assertEquals("三国", saved.get(0).getWord());
		assertTrue(saved.get(0).getTime() > first);
	}
}
