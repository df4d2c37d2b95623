/*
 * Search screen with two result sections, albums (specials) and programs. initData does one of two
 * things. If the intent carries a "param" pair, it loads specials by id. Otherwise it runs a
 * keyword search on "word", which records the word in search history and sends the request through
 * TaskPool. showAlbums and showPrograms add one more batch of rows on each call and track progress
 * in albumPage and programPage. The "more" links call them again, and a null list makes them clear
 * their section.
 */
package com.cyronor.tv.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.R;
import com.cyronor.tv.parser.SpecialListParser;
import com.cyronor.tv.parser.SpecialProgramParser;
import com.cyronor.tv.ui.RLScrollView;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.vo.HistoryWords;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.RequestVo;
import com.cyronor.tv.vo.Special;

import java.net.URLEncoder;
import java.util.List;

/**
 * 搜索页面
 *
 */
public class SearchResultActivity extends BaseActivity {
	/**
	 * Counts album rows already added, three specials per row, so albumPage * 3 is the index of
	 * the next special; search and an empty list reset it to 0.
	 */
	private int albumPage = 0;
	/**
	 * Index of the next program to add, one row per program.
	 */
	private int programPage = 0;
	LinearLayout albumContainer;
	LinearLayout programContainer;
	private LinearLayout albumMoreLayout;
	private LinearLayout programMoreLayout;
	private TextView albumMoreText;
	private TextView programMoreText;
	private RLScrollView scrollView;

	/**
	 * A null value makes showPrograms and showAlbums clear their sections instead of adding rows.
	 */
	List programList;
	List specialList;

	private BitmapUtils bitmapUtils;
	
	EditText searchEdit;
	Button searchButton;
	ImageView clearButton;
	
	Handler handler = new SearchResultHandler(this);

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_search_result);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		bitmapUtils = new BitmapUtils(this);
	}

	@Override
	protected void initData() {
		String word = getIntent().getStringExtra("word");
		String[] special_param = getIntent().getStringArrayExtra("param");
		// The id path wins whenever "param" has a first element, and it then also reads param[1],
		// so the array needs at least two entries.
		if (special_param != null && special_param[0] != null) {
			loadSpecialsById(special_param);
		} else {
			// The keyword path requires the "word" extra, because word.length() is called on it
			// directly.
			searchEdit.setText(word);
			searchEdit.setSelection(word.length());
			search(word);
		}
	}

	@Override
	protected void initViews() {
		albumMoreLayout = (LinearLayout) findViewById(R.id.layout_album_more);
		programMoreLayout = (LinearLayout) findViewById(R.id.layout_speaker_more);
		albumContainer = (LinearLayout) findViewById(R.id.album_container);
		programContainer = (LinearLayout) findViewById(R.id.speaker_container);
		clearButton = (ImageView) findViewById(R.id.btn_clear);
		albumMoreText = (TextView) findViewById(R.id.txt_album_more);
		programMoreText = (TextView) findViewById(R.id.txt_speaker_more);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchEdit = (EditText) findViewById(R.id.search_keywords);
		scrollView = (RLScrollView) findViewById(R.id.scroll);

		albumMoreLayout.setVisibility(View.GONE);
		programMoreLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		albumMoreText.setOnClickListener(this);
		programMoreText.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchResultEditorActionListener(this));
		searchEdit.addTextChangedListener(new SearchResultTextWatcher(this));
		scrollView.setOnScrollListener(new SearchResultScrollListener(this));
	}

	private View.OnClickListener albumClickListener = new SearchSpecialClickListener(this);
	private View.OnClickListener programClickListener = new SearchProgramClickListener(this);

	/**
	 * Each call adds up to four rows of three specials. For example, with 10 specials the first
	 * call fills positions 0-2, 3-5 and 6-8, then 9 with two hidden columns, leaving albumPage at
	 * 4. The next call sees 12 >= 10 and only shows the no-more text.
	 */
	final void showAlbums() {
		if (specialList == null) {
			albumPage = 0;
			albumContainer.removeAllViews();
			albumMoreLayout.setVisibility(View.GONE);
		} else {
			albumMoreLayout.setVisibility(View.VISIBLE);
			// Everything has already been shown, so only the label changes.
			if (albumPage * 3 >= specialList.size()) {
				albumMoreText.setText("无更多内容");
			} else {
				albumMoreText.setText("查看更多专辑");
				LayoutInflater inflater = LayoutInflater.from(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 10;
				params.rightMargin = 10;
				params.bottomMargin = 10;
				Special special;
				for (int i = 0; i < 4; i++) {
					View rowView = inflater.inflate(R.layout.row_special, null);
					LinearLayout row = (LinearLayout) rowView
							.findViewById(R.id.row);
					if (albumPage * 3 < specialList.size()) {
						for (int j = 0; j < 3; j++) {
							View column = row.getChildAt(j);
							int pos = albumPage * 3 + j;
							if (pos >= specialList.size()) {
								// INVISIBLE rather than GONE keeps the leftover columns' space, so
								// the last item stays in its column position.
								column.setVisibility(View.INVISIBLE);
								albumMoreText.setText("无更多内容");
							} else {
								special = (Special) specialList.get(pos);
								TextView name = (TextView) column
										.findViewById(R.id.txt_name);
								TextView listen = (TextView) column
										.findViewById(R.id.txt_listen);
								ImageView cover = (ImageView) column
										.findViewById(R.id.img_cover);
								name.setText("" +special.getSname());
								listen.setText("收听：" +special.getPlay_times());
								bitmapUtils.display(cover, special.getCover_url());
								// The tag carries the Special, so one shared listener can serve
								// every column.
								column.setTag(special);
								column.setOnClickListener(albumClickListener);
							}
						}
						albumContainer.addView(row, params);
						albumPage += 1;
					} else {
						albumMoreText.setText("无更多内容");
					}
				}
			}
		}
	}

	/**
	 * Each call adds up to six programs, starting at programPage. For example, with 8 programs the
	 * first call adds 0-5 and leaves the label on more. The second call adds 6 and 7, then breaks
	 * at index 8 with the no-more text.
	 */
	final void showPrograms() {
		if (programList != null) {
			programMoreLayout.setVisibility(View.VISIBLE);

			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			Program program;
			for (int i = 0; i < 6; i++) {
				if (programPage >= programList.size()) {
					programMoreText.setText("无更多内容");
					break;
				} else {
					programMoreText.setText("查看更多节目");
				}
				program = (Program) programList.get(programPage);
				View view = inflater.inflate(R.layout.row_program, null);

				TextView name = (TextView) view.findViewById(R.id.txt_program_name);
				TextView duration = (TextView) view
						.findViewById(R.id.txt_duration);
				TextView listen = (TextView) view.findViewById(R.id.txt_program_listen);

				name.setText(program.getPname());
				duration.setText("时长：  " +formatDuration(program.getDuration()));
				listen.setText("收听：" +program.getPlay_times());

				view.setTag(program);

				view.setOnClickListener(programClickListener);

				programContainer.addView(view, params);
				programPage++;
			}
			// This is needed when the list ends exactly on a batch boundary. For example, with 6
			// programs the loop finishes without reaching the break and would still show the more
			// label.
			if (programPage >= programList.size()) {
				programMoreText.setText("无更多内容");
			}
		} else {
			programPage = 0;
			programContainer.removeAllViews();
			programMoreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns seconds into minutes:seconds, padding only the seconds. For example, 125 gives "2:05",
	 * 45 gives "00:45" and 3725 gives "62:05", because minutes are never wrapped into hours.
	 */
	private String formatDuration(int time) {
		String second = String.valueOf(time % 60);
		String minute = String.valueOf(time / 60);
		if (minute.equals("0")) {
			minute = "00";
		}
		if (second.length() == 1) {
			second = "0" + second;
		}
		return minute + ":" + second;
	}

	
	/**
	 * Resetting both counters first makes the next showAlbums and showPrograms start from the top
	 * of the new results.
	 */
	void search(String word) {
		programPage = 0;
		albumPage = 0;
		HistoryWords hw = new HistoryWords(); // 缓存搜索历史
		hw.setWord(word);
		hw.setTime(System.currentTimeMillis());
		// Looking up an existing row with the same word lets saveOrUpdate refresh its time instead
		// of adding a duplicate entry. Database errors are only printed, and the search goes on.
		HistoryWords saved = null;
		try {
			saved = CrashApplication.dbUtils
					.findFirst(Selector.from(HistoryWords.class).where("word",
							"=", word));
		} catch (DbException e) {
			e.printStackTrace();
		}
		try {
			if (saved != null) {
				hw.setId(saved.getId());
			}
			CrashApplication.dbUtils.saveOrUpdate(hw);
		} catch (DbException e) {
			e.printStackTrace();
		}

		showProgressDialog();
		RequestVo requestVo = new RequestVo();
		// The single-argument URLEncoder.encode uses the platform default charset.
		String keyword = URLEncoder.encode(word);
		// A "search" URL stored in preferences overrides the bundled app_search string. The
		// encoded keyword is appended directly, so the base must end where the query value
		// belongs.
		String url = preferences.getString("search", null);
		if (TextUtils.isEmpty(url)) {
			url = getString(R.string.app_search);
		}
		requestVo.requestUrl = url + keyword;
		
		requestVo.context = this;
		requestVo.jsonParser = new SpecialProgramParser();
		TaskPool.getInstance().execute(new SearchRequestTask(this, requestVo));
	}

	private void loadSpecialsById(String[] param) {
		showProgressDialog();
		RequestVo requestVo = new RequestVo();

		int param_xmly = 100;
		String url = preferences.getString("speciallistbyid", null);
		if (TextUtils.isEmpty(url)) {
			url = getString(R.string.app_special_list_byid);
		}
		// The format string receives three values in order: the fixed 100, param[0] and param[1].
		requestVo.requestUrl = String.format(url, param_xmly,
				param[0], param[1]);

		requestVo.context = this;
		requestVo.jsonParser = new SpecialListParser();

		TaskPool.getInstance().execute(new SearchSpecialTask(this, requestVo));
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			searchEdit.setText("");
			break;
		case R.id.btn_search:
			String word = searchEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(word)) {
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				search(word);
			} else {
				// Pressing search with an empty or blank box closes the screen rather than
				// searching.
				finish();
			}
			break;
		case R.id.txt_album_more:
			showAlbums();
			break;
		case R.id.txt_speaker_more:
			showPrograms();
			break;
		}
	}

}
