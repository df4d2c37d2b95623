/*
 * Search screen with a text box, clear and search buttons, and a grid of past searches. initData
 * fetches hot words on TaskPool through LoadHotWordsRunnable, with SearchHandler bound to this
 * activity. The grid is rebuilt in every onResume. The package-visible views and hotWords are read
 * and changed by the watcher and listener classes that are given this activity. Every search opens
 * SearchResultActivity with the word in the "word" extra.
 */
package com.cyronor.tv.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyronor.tv.R;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.parser.HotwordParser;
import com.cyronor.tv.vo.RequestVo;

import java.util.List;

/**
 * 搜索页面：热词和搜索历史，输入关键词后打开搜索结果
 */
public class SearchActivity extends BaseActivity {
	/**
	 * Package-visible so the watcher and listener classes given this activity can read and change
	 * them.
	 */
	EditText searchInput;
	ImageView clearButton;
	Button searchButton;
	private GridView hotWordsGrid;

	/**
	 * Rows of type_1, type_2 and the word. Empty until the hot words are loaded, so the history
	 * shows at once.
	 */
	String[][] hotWords = new String[0][];

	Handler handler = new SearchHandler(this);
	/**
	 * One listener instance of each kind is shared by every history or hot-word view.
	 */
	View.OnClickListener historyClickListener = new SearchHistoryClickListener(this);
	View.OnClickListener hotWordClickListener = new HotWordClickListener(this);

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void initViews() {
		searchInput = (EditText) findViewById(R.id.search_keywords);
		clearButton = (ImageView) findViewById(R.id.btn_clear);
		searchButton = (Button) findViewById(R.id.btn_search);
		hotWordsGrid = (GridView) findViewById(R.id.hot_words_grid);
	}

	@Override
	protected void initListeners() {
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void initData() {
		RequestVo requestVo = new RequestVo();
		requestVo.requestUrl = getString(R.string.url_hotwords);
		requestVo.context = this;
		requestVo.jsonParser = new HotwordParser();
		TaskPool.getInstance().execute(new LoadHotWordsRunnable(this, requestVo));
	}

	/**
	 * The history is read again each time, so a search made from the results screen shows on
	 * return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showHotWords();
	}

	final void showHotWords() {
		// The adapter is replaced rather than notified, so every cell is rebuilt from the current
		// history.
		hotWordsGrid.setAdapter(new SearchHistoryAdapter(this, this, R.layout.item_search_hot_word, null));
	}

	/**
	 * A word of the form "type_1,type_2,name" carries its category; any other word is searched.
	 */
	static String[][] toRows(List<String> words) {
		// A null list gives null, and an empty list gives an empty array.
		if (words == null) {
			return null;
		}
		String[][] rows = new String[words.size()][];
		for (int i = 0; i < rows.length; i++) {
			// For example, "2,5,jazz" splits into three parts and is kept, while "rock" becomes
			// {null, null, "rock"}. "a,b,c,d" also falls back, keeping the whole string, commas
			// included, as the word. "a,b," splits to only two parts, because split drops trailing
			// empty strings.
			String[] row = words.get(i).split(",");
			rows[i] = row.length == 3 ? row : new String[] { null, null, words.get(i) };
		}
		return rows;
	}

	/**
	 * The word is sent as given; trimming is done by callers such as handleClick.
	 */
	void startSearch(String word) {
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("word", word);
		startActivity(intent);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			// setText("") notifies the TextWatcher added in initListeners, which updates the
			// buttons.
			searchInput.setText("");
			break;
		case R.id.btn_search:
			// The button reads 取消 while the box is empty, and then closes the screen.
			String word = searchInput.getText().toString().trim();
			// Whitespace-only input counts as empty after trim.
			if (TextUtils.isEmpty(word)) {
				finish();
			} else {
				startSearch(word);
			}
			break;
		default:
			break;
		}
	}

}
