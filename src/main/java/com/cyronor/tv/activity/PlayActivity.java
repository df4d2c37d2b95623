/*
 * Drives the playback page for one special: it works out which special and page to show from the
 * launch intent and from static state, loads ten-program pages from cache, the download table,
 * local audio or the network, and hands a page to the MuerFMPlayer service through its shared
 * static playList. Static fields (currentSpecial, pageCache, programCount, currentPage,
 * playerService) outlive each instance, so reopening the same special reuses the cached pages and
 * skips auto-play. onCreate binds the service and must run findViews before initSpecial, which
 * fills the header and starts the page and comment loads. TaskPool tasks and callbacks call back
 * into onPageLoaded and the progress and title helpers, while comments, voice recordings and seeks
 * go to the player service or to an HTTP endpoint.
 */
package com.cyronor.tv.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.cyronor.tv.R;
import com.cyronor.tv.adapter.CommentListAdapter;
import com.cyronor.tv.adapter.ProgramListAdapter;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskServices;
import com.cyronor.tv.parser.ProgramListParser;
import com.cyronor.tv.parser.SpecialParser;
import com.cyronor.tv.service.IServicePlayer;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.service.PlaybackControl;
import com.cyronor.tv.ui.CircularImage;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.utils.MusicLoader;
import com.cyronor.tv.utils.TimeUtils;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.Comment;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.RequestVo;
import com.cyronor.tv.vo.Special;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PlayActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Shared by every instance; onCreate compares its sid with the intent's special to decide
	 * whether the previous playlist and page cache can be reused.
	 */
	static Special currentSpecial;
	
	private LinearLayout listLayout;
	private RelativeLayout playlistLayout;
	private LinearLayout commentLayout;
	
	private ImageView showCommentsButton;
	private ImageView showListButton;
	private ImageView prevPageButton;
	private ImageView nextPageButton;
	private ImageView moreButton;
	private ImageView backButton;
	private ImageView shareButton;
	private ImageView sendButton;
	TextView headerTitle;
	TextView programCountView;
	private TextView albumView;
	private TextView uploaderView;
	private TextView playCountView;
	private CircularImage coverImage;
	private CheckBox collectCheckBox;
	private TextView seekBackButton;
	private TextView seekForwardButton;
	
	/**
	 * Non-null only between a successful startRecording and stopRecording; both failure paths
	 * release it and set it back to null.
	 */
	private MediaRecorder recorder;
	private String recordPath;
	private ListView listView;
	private SharedPreferences prefs;
	CommentListAdapter commentAdapter;
	ProgramListAdapter programAdapter;
	RadioGroup tabGroup;
	private ImageView favoriteButton;
	
	/**
	 * Static, so a reference set while an earlier instance was open stays visible here; the
	 * notification path in onCreate and the seek methods check it for null first.
	 */
	public static IServicePlayer playerService;
	private Intent serviceIntent;
	private BroadcastReceiver playbackReceiver;
	protected Timer recordTimer;
	/**
	 * Paging state shared across instances: a page holds ten programs, page n starts at position
	 * n*10, and pageCache maps a page index to its List<Program>.
	 */
	static int programCount = 0;
	static int currentPage = 0;
	static SparseArray pageCache = new SparseArray<List<Program>>();
	protected CommentTimerTask recordTimerTask;
	Handler progressHandler;
	
	private int pageIndex;
	private int startPosition;
	EditText commentInput;
	RelativeLayout bottomBar;

	Button commentButton;
	boolean unusedFlag;

	private boolean isDownloadMode = false;
	private final int stateIdle = 0;
	private final int statePlaying = 1;
	private final int statePaused = 2;
	private final int stateStopped = 3;
	int commentOffset;
	private LinearLayout loadingLayout;
	long specialId;
	TextView durationView;
	TextView positionView;
	SeekBar seekBar;
	PopupWindow popupMenu;
	Handler handler = new PlayHandler(this);
	protected long recordLengthMs;
	private boolean isHotProgram = false;
	Program program = null;
	private Special dbSpecial;
	private boolean samePlaylist = false;
	boolean isLocal = false;
	private final int tabCommentIdValue = 4;
	private final int tabProgramIdValue = 5;
	/**
	 * Installed as MuerFMPlayer.listener in onCreate, so player events reach the newest instance.
	 */
	private PlaybackControl playerCallback = new PlayerEventListener(this);
	/**
	 * Kept newest first: addLocalComment inserts at index 0.
	 */
	List comments = new ArrayList<Comment>();
	/**
	 * Programs of the page on screen; updatePlaylist copies the player's list from here.
	 */
	List programs;

	int tabCommentId = 0;
	int elapsedSeconds;
	boolean destroyed;
	int commentTotal;
	boolean loadingComments;

	/**
	 * Makes sure a DB row exists for currentSpecial, then reloads it so the id, collected flag,
	 * play index and duration come from the database. It then picks the page, starts the page and
	 * comment loads and fills the header. It writes collectCheckBox and header views, so findViews
	 * must already have run.
	 */
	final void initSpecial() {
		specialId = currentSpecial.getSid();
		try {
			// Saving first means the second lookup finds a row unless the database throws.
			boolean found = CrashApplication.dbUtils.findFirst(Selector
					.from(Special.class).where("sid", "=", specialId)) != null;
			if (!found) {
				CrashApplication.dbUtils.saveBindingId(currentSpecial);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		Special dbSpecial = null;
		try {
			dbSpecial = CrashApplication.dbUtils.findFirst(Selector
					.from(Special.class).where("sid", "=", specialId)
					.orderBy("sid", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Stamps the visit time and history flag on the object; onPageLoaded later writes it back
		// with saveOrUpdate.
		long time = System.currentTimeMillis();
		currentSpecial.setTime(time);
		currentSpecial.setCanShowInHistory(true);
		if (dbSpecial != null) {
			this.dbSpecial = dbSpecial;
			currentSpecial.setId(dbSpecial.getId());
			currentSpecial.setCollected(dbSpecial.isCollected());
			currentSpecial.setPlayindex(dbSpecial.getPlayindex());
			currentSpecial.setDuration(dbSpecial.getDuration());
			collectCheckBox.setChecked(dbSpecial.isCollected());
		} else {
			collectCheckBox.setChecked(false);
		}
		
		// Download mode picks the page while building its pages; otherwise the page is sort or
		// play index divided by ten, e.g. sort 23 gives page 2.
		if (isDownloadMode) {
			loadDownloadedPages();
		} else {
			if (program != null) {
				currentPage = program.getSort() / 10;
			} else {
				currentPage = currentSpecial.getPlayindex() / 10;
			}
		}
		pageIndex = currentPage;
		// Local audio replaces the cache with pages built from MusicLoader and sizes the spinner
		// from that count.
		if (isLocal) {
			programCount = loadMusicPages();
			setupPageSpinner(programCount);
		}
		// Reopening the special already in use must not restart playback, so auto-play applies
		// only when a different special was opened.
		boolean autoPlay = samePlaylist ? false : true;
		loadPageItems(pageIndex, specialId, autoPlay, 0);
		// Same playlist: progress resumes at once, and the spinner is built from the static
		// programCount left by the earlier instance.
		if (samePlaylist) {
			refreshProgress();
			setupPageSpinner(programCount);
		}
		loadComments(commentOffset, specialId);
		albumView.setText("专辑：" + currentSpecial.getSname());
		uploaderView.setText("上传者：" + currentSpecial.getUploader());
		String play_times_str = currentSpecial.getPlay_times() + "";
		playCountView.setText("收听：" + play_times_str + "次");
		
		// Local audio uses a bundled cover and hides uploader, play count and collect; otherwise
		// the program's cover wins over the special's.
		if (isLocal) {
			coverImage.setImageResource(R.drawable.local_music);
			uploaderView.setVisibility(View.GONE);
			playCountView.setVisibility(View.GONE);
			collectCheckBox.setVisibility(View.GONE);
		} else if(program != null){
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(coverImage, program.getCover_url());
		} else {
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			bitmapUtils.display(coverImage, currentSpecial.getCover_url());
		}

	}

	/**
	 * Shows pause only when the player is playing and the playing program belongs to this special;
	 * a RemoteException counts as not playing.
	 */
	private void updatePlayButton() {
		boolean playing;
		try {
			playing = playerService.isPlaying();
		} catch (RemoteException e) {
			e.printStackTrace();
			playing = false;
		}
		if (playing) {
			if (isCurrentPlaying()) {
				playButton.setImageResource(R.drawable.button_pause);	
			} else {
				playButton.setImageResource(R.drawable.button_play);
			}
		} else {
			playButton.setImageResource(R.drawable.button_play);
		}
	}

	ImageView playButton;
	
	/**
	 * The value from getPlayMode is used as an index into MuerFMPlayer.playList, with -1 meaning
	 * nothing. The result is true only when that entry's sid equals currentSpecial's. An
	 * out-of-range index throws and is caught as false, and a RemoteException also ends in false.
	 */
	final boolean isCurrentPlaying() {
		if (MuerFMPlayer.playList == null || MuerFMPlayer.playList.size() == 0 || currentSpecial == null) {
			return false;
		}
		try {
			int playMode = playerService.getPlayMode();
			if (playMode == -1) {
				return false;
			}
			Program playingProgram = MuerFMPlayer.playList.get(playMode);
			if (playingProgram.getSid() == currentSpecial.getSid()) {
				return true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	/**
	 * Same question as isCurrentPlaying, but it bounds-checks the index and matches through the DB
	 * row for the playing program's sid. Progress is refreshed only when that row is this special.
	 */
	private void refreshPlayStatus() {
		List playlist = MuerFMPlayer.playList;
		int playIndex;
		try {
			playIndex = playerService.getPlayMode();
		} catch (RemoteException e) {
			e.printStackTrace();
			return;
		}
		if (playIndex == -1 || playlist == null) {
			return;
		}
		if (playlist.size() <= playIndex) {
			return;
		}
		Program playingProgram = (Program) playlist.get(playIndex);
		Special playedSpecial = null;
		try {
			playedSpecial = CrashApplication.dbUtils.findFirst(Selector
					.from(Special.class).where("sid", "=", playingProgram
							.getSid()));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (playedSpecial == null || currentSpecial == null) {
			return;
		}
		if (playedSpecial.getSid() == currentSpecial.getSid()) {
			refreshProgress();
		}
	}

	/**
	 * recordLength is in milliseconds and only more than 3000 is uploaded. For example, 2500 shows
	 * the too-short toast, while 4000 uploads when a special is set. The field is cleared on every
	 * path, so a second call does nothing.
	 */
	protected void stopRecording(long recordLength) {
		MediaRecorder recorder = this.recorder;
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.release();
				this.recorder = null;
				if (recordLength > 3 * 1000) {
					if (currentSpecial != null) {
						uploadRecording();
					}
				} else {
					ToastUtils.showToast(this, "录音时间过短");
				}
			} catch (Exception e) {
				// stop() throws when it comes right after start(): no audio was recorded.
				recorder.release();
				this.recorder = null;
				ToastUtils.showToast(this, "录音时间过短");
			}
		}
	}

	/**
	 * Posts the file at recordPath with type "2" and the length in whole seconds from
	 * recordLengthMs, e.g. 7800 ms sends "7"; EmptyRequestCallback gets the response.
	 */
	private void uploadRecording() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("filename", new File(recordPath));
		params.addBodyParameter("sid", specialId + "");
		System.out.println(currentSpecial.getSid());
		params.addBodyParameter("uid", prefs.getString("uid", "1"));
		params.addBodyParameter("type", "2");
		params.addBodyParameter("duration", recordLengthMs / 1000 + "");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST,
				"http://user.radio.example/radio/radio/addmessage",
				params, new EmptyRequestCallback(this));
	}
	
	/**
	 * Builds a Comment from the stored profile prefs, with fallbacks, and the current local time.
	 * It is put at the top, so it shows before the server answers.
	 */
	private void addLocalComment(String comment) {
		String localHeadImage = prefs.getString("iconurl", "http://client.radio.example/2013/headimg/handimg.jpg");
		String localNickName = prefs.getString("nickname", "电台网友");
		java.util.Date date = new java.util.Date(System.currentTimeMillis());
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Comment localComment = new Comment();
		localComment.setContent(comment);
		localComment.setDuration("0");
		localComment.setHeadimg(localHeadImage);
		localComment.setNickname(localNickName);
		localComment.setTime(sdf.format(date));
		localComment.setType("1");
		localComment.setUid("1");
		comments.add(0, localComment);
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the text locally first, then posts it with type "1" to the same endpoint recordings
	 * use; CommentSendCallback handles the reply.
	 */
	final void sendComment(String content) {
		addLocalComment(content);
		RequestParams params = new RequestParams();
		params.addBodyParameter("sid", specialId + "");
		System.out.println(currentSpecial.getSid());
		params.addBodyParameter("uid", prefs.getString("uid", "1"));
		params.addBodyParameter("type", "1");
		params.addBodyParameter("content", content);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, "http://user.radio.example/radio/radio/addmessage",
				params, new CommentSendCallback(this));
	}

	/**
	 * The file is named by the current millis under Constants.recordDir. If prepare or start
	 * throws IOException, the recorder is released and nulled, so a later stopRecording does
	 * nothing.
	 */
	protected void startRecording() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recordPath = Constants.recordDir + System.currentTimeMillis() + ".mp3";
		recorder.setOutputFile(recordPath);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			recorder.release();
			recorder = null;
			ToastUtils.showToast(this, "录音失败");
		}
	}

	protected ServiceConnection serviceConnection = new PlayerServiceConnection(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_page);
		prefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		serviceIntent = new Intent(this, MuerFMPlayer.class);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		pageIndex = 0;
		commentOffset = 0;
		startPosition = 0;
		MuerFMPlayer.listener = playerCallback;
		
		Intent intent = getIntent();
		Special special = (Special) intent.getSerializableExtra("special");
		program = (Program) intent.getSerializableExtra("program");
		isHotProgram = intent.getBooleanExtra("is_hot_program", false);
		boolean resetPlaylist = intent.getBooleanExtra("reset_program_data", false);
		boolean fromNotification = intent.getBooleanExtra("main", false);
		isLocal = intent.getBooleanExtra("local", false);
		isDownloadMode = intent.getBooleanExtra("download", false);
		// The network warning runs only while the download_config pref is on (default true): one
		// toast for no active network and another for a mobile connection.
		if (prefs.getBoolean("download_config", true)) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null) {
				ToastUtils.showToast(this, "无网络连接");
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				ToastUtils.showToast(this, "当前处于2G/3G网络");
			}
		}
		// Opened from the notification with a live service: if the intent's program belongs to the
		// current special, that special is kept and the program dropped, so the page comes from
		// the play index.
		if (fromNotification && playerService != null) {
			if (program != null && program.getSid() == currentSpecial.getSid()) {
				special = currentSpecial;
				program = null;
			}
		}
		// Three cases. A matching sid reuses the state. No special and no program reuses whatever
		// static state exists. Anything else installs the new special and clears pageCache.
		if (currentSpecial != null && special != null
				&& currentSpecial.getSid() == special.getSid()) {
			samePlaylist = true;
		} else if (special == null && program == null) {
			samePlaylist = true;
			program = null;
		} else {
			samePlaylist = false;
			pageCache.clear();
			currentSpecial = special;
		}
		// reset_program_data empties the player's shared list before anything is loaded.
		if (resetPlaylist && MuerFMPlayer.playList != null) {
			MuerFMPlayer.playList.clear();
		}
		// Views must exist before initSpecial. bindListeners also checks the first tab, which
		// fires onCheckedChanged right away because the listener is attached first.
		findViews();
		bindListeners();
		// Only a program given: local audio uses the local special's sid. A stored row is used
		// directly, local audio without a row gets a fresh local special, and anything else is
		// loaded asynchronously from the program's sid.
		if (currentSpecial == null) {
			if (program != null) {
				specialId = program.getSid();
				try {
					if (isLocal) {
						special = createLocalSpecial();
						specialId = special.getSid();
					}
					Special dbSpecial = CrashApplication.dbUtils
							.findFirst(Selector.from(Special.class).where(
									"sid", "=", specialId));
					if (dbSpecial != null) {
						currentSpecial = dbSpecial;
						initSpecial();
					} else if (isLocal) {
						currentSpecial = createLocalSpecial();
						initSpecial();
					} else {
						loadSpecialFromProgram(program);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		} else {
			initSpecial();
		}
		// Registered last and paired with the unregister in onDestroy.
		registerPlayReceiver();
	}

	void loadComments(int offset, long specialId) {
		loadPageData(offset, specialId, false);
	}

	/**
	 * offset is the comment start position and clearFirst is handed to CommentsCallback;
	 * loadingComments is set before the task is queued.
	 */
	final void loadPageData(int offset, long specialId, boolean clearFirst) {
		TaskRequest task = new TaskRequest(this, TaskServices.COMMENT_TASK);
		task.putArg("special_id", specialId + "");
		task.putArg("page_start_position", offset);
		loadingComments = true;
		task.setCallback(new CommentsCallback(PlayActivity.this, PlayActivity.this, clearFirst));
		TaskPool.getInstance().execute(task);
	}

	private void bindListeners() {
		moreButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		showListButton.setOnClickListener(this);
		seekBackButton.setOnClickListener(this);
		seekForwardButton.setOnClickListener(this);
		showCommentsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		prevPageButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		commentInput.setOnEditorActionListener(new PlayEditorActionListener(this));
		commentButton.setOnTouchListener(new CommentTouchListener(this));
		playButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// The listener goes on before setChecked, so the first tab's handler runs once during
		// setup.
		RadioButton defaultTabButton = (RadioButton) tabGroup.getChildAt(0);
		tabGroup.setOnCheckedChangeListener(this);
		defaultTabButton.setChecked(true);
		seekBar.setOnSeekBarChangeListener(this);
		listView.setOnItemClickListener(new ProgramItemClickListener(this));
		collectCheckBox.setOnCheckedChangeListener(new CollectCheckListener(this));
	}

	/**
	 * One receiver gets the player's prepared, pause, play and stop broadcasts plus the login and
	 * notification-next actions.
	 */
	private void registerPlayReceiver() {
		playbackReceiver = new PlaybackStatusReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.cyronor.tv.status.prepared");
		filter.addAction("com.cyronor.tv.status.pause");
		filter.addAction("com.cyronor.tv.status.play");
		filter.addAction("com.cyronor.tv.status.stop");
		filter.addAction("sina_login");
		filter.addAction("com.cyronor.tv.android.action.ACTION_NOTIFICATION_NEXT");
		registerReceiver(playbackReceiver, filter);
	}

	/**
	 * Most controls sit in a header view inflated separately and added to listView. They scroll
	 * with the list and survive each adapter swap.
	 */
	private void findViews() {
		headerTitle = (TextView) findViewById(R.id.tvHeaderTitle);
		listView = (ListView) findViewById(R.id.play_page_list);
		
		// header view
		View headerView = View.inflate(this, R.layout.header_view_play, null);
		tabGroup = (RadioGroup) headerView.findViewById(R.id.tab_group);
		playButton = (ImageView) headerView.findViewById(R.id.playButton);
		shareButton = (ImageView) headerView.findViewById(R.id.shareButton);
		favoriteButton = (ImageView) headerView.findViewById(R.id.favoriteButton);
		seekBackButton = (TextView) headerView.findViewById(R.id.tvSeekBack);
		seekForwardButton = (TextView) headerView.findViewById(R.id.tvSeekForward);
		collectCheckBox = (CheckBox) headerView.findViewById(R.id.cbCollected);
		
		commentButton = (Button) findViewById(R.id.btnComment);
		bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
		commentInput = (EditText) findViewById(R.id.etComment);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		backButton = (ImageView) findViewById(R.id.back);
		playlistLayout = (RelativeLayout) findViewById(R.id.playlistLayout);

		listLayout = (LinearLayout) findViewById(R.id.listLayout);
		commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
		showCommentsButton = (ImageView) findViewById(R.id.ivMessage);
		showListButton = (ImageView) findViewById(R.id.ivList);
		moreButton = (ImageView) findViewById(R.id.btnMore);
		prevPageButton = (ImageView) findViewById(R.id.ivPrevPage);
		nextPageButton = (ImageView) findViewById(R.id.ivNextPage);

		pageSpinner = (Spinner) findViewById(R.id.sPage);

		sendButton = (ImageView) findViewById(R.id.ivSend);
		albumView = (TextView) headerView.findViewById(R.id.tvAlbum);
		uploaderView = (TextView) headerView.findViewById(R.id.tvUploader);
		programCountView = (TextView) headerView.findViewById(R.id.tvProgramCount);
		playCountView = (TextView) headerView.findViewById(R.id.playCount);
		positionView = (TextView) headerView.findViewById(R.id.tvPosition);
		durationView = (TextView) headerView.findViewById(R.id.tvCurrentTime);
		seekBar = (SeekBar) headerView.findViewById(R.id.seekbarProgress);
		coverImage = (CircularImage) headerView.findViewById(R.id.coverImage);
		loadingLayout = (LinearLayout) headerView.findViewById(R.id.loadingLayout);
		listView.addHeaderView(headerView);
	}

	/**
	 * The base URL comes from the "specialinfo" pref, falling back to a string resource, with the
	 * program's sid appended; SpecialLoadTask runs it with SpecialParser.
	 */
	private void loadSpecialFromProgram(Program program) {
		if (program != null) {
			RequestVo requestVo = new RequestVo();
			String url = prefs.getString("specialinfo", null);
			if (url == null) {
				url = getString(R.string.special_info);
			}
			requestVo.requestUrl = url + program.getSid();
			requestVo.context = this;
			requestVo.jsonParser = new SpecialParser();
			TaskPool.getInstance().execute(new SpecialLoadTask(this, requestVo));
		}
	}

	/**
	 * Three sources. Hot programs use the liked list and download mode uses ListLoadTask.
	 * Otherwise a pageCache hit is posted through UiPostTask without a request, while a miss asks
	 * for position page*10, e.g. page 3 asks for 30. autoPlay and mode travel with the task.
	 */
	final void loadPageItems(int page, long specialId, boolean autoPlay, int mode) {
		showLoading();
		if (isHotProgram) {
			loadLikedPage(page);
		} else {
			if (isDownloadMode) {
				ListLoadTask loadTask = new ListLoadTask(this, page, autoPlay, mode);
				TaskPool.getInstance().execute(loadTask);
			} else {
				List<Program> pageCached = (List<Program>) pageCache.get(page);
				if (pageCached != null) {
					programs = pageCached;
					UiPostTask task = new UiPostTask(this, autoPlay, mode);
					TaskPool.getInstance().execute(task);
				} else {
					TaskRequest task = new TaskRequest(this, TaskServices.PROGRAM_TASK);
					task.putArg("special_id", specialId + "");
					task.putArg("page_start_position", page * 10);
					task.setCallback(new ProgramListCallback(this, this, page, autoPlay, mode));
					TaskPool.getInstance().execute(task);
				}
			}
		}
	}

	/**
	 * Final step of a page load: it hides the loader, writes the program count back to the DB and
	 * builds the spinner once. With autoPlay and a nonzero mode, it replaces the player list with
	 * this page and starts playback before the list is shown.
	 */
	final void onPageLoaded(boolean autoPlay, int mode) {
		hideLoading();
		programCountView.setText("节目数：" + programCount);
		currentSpecial.setProgramcount(programCount);
		try {
			CrashApplication.dbUtils.saveOrUpdate(currentSpecial);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Built only when missing, so a later page load keeps the spinner and its selection.
		if (pageAdapter == null) {
			setupPageSpinner(programCount);
		}
		try {
			playerService.isPlaying();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (autoPlay) {
			if (mode != 0) {
				updatePlaylist();
			}
			syncPage(mode);
		}
		showProgramList(programs);
		refreshPlayStatus();
		updatePlayButton();
		if (MuerFMPlayer.playList != null && MuerFMPlayer.playList.size() > 0) {
			showPlayingProgram();
		}
	}

	/**
	 * Replaces the service's static list with the current page; playerCount records which page
	 * that was, and showProgramList compares it with currentPage.
	 */
	final void updatePlaylist() {
		if (MuerFMPlayer.playList == null) {
			MuerFMPlayer.playList = new ArrayList<Program>();
		}
		MuerFMPlayer.playList.clear();
		MuerFMPlayer.playList.addAll(programs);
		MuerFMPlayer.playerCount = currentPage;
	}

	/**
	 * Mode 0 only refreshes progress; any other mode also starts playback with that mode.
	 */
	final void syncPage(int mode) {
		refreshProgress();
		if (mode != 0) {
			startPlayback(mode);
		}
	}

	/**
	 * PlayProgramTask runs on the pool, off the UI thread.
	 */
	private void startPlayback(int mode) {
		PlayProgramTask playTask = new PlayProgramTask(this, mode);
		TaskPool.getInstance().execute(playTask);
	}

	TextView titleView;
	Spinner pageSpinner;
	protected ArrayAdapter pageAdapter;

	private void refreshProgress() {
		if (isCurrentPlaying()) {
			startProgressUpdates();
		}
	}

	/**
	 * Shows position and duration once, then schedules ProgressUpdater after 100 ms on a new
	 * Handler. Each call makes another Handler, which is why the play button checks
	 * progressHandler for null first.
	 */
	final void startProgressUpdates() {
		try {
			positionView.setText(TimeUtils.formatMillis(playerService
					.getCurrentPosition()) + "");
			durationView.setText(TimeUtils.formatMillis(playerService
					.getDuration()) + "");
			progressHandler = new Handler();
			progressHandler.postDelayed(new ProgressUpdater(this), 100);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page count is count/10 rounded up: 23 gives three labels, 20 gives two, 0 gives none. The
	 * selection is set to currentPage before spinnerListener is attached.
	 */
	final void setupPageSpinner(int count) {
		String[] items;
		int pageCount = count / 10;
		if ((count % 10) > 0) {
			pageCount += 1;
		}
		items = new String[pageCount];
		for (int i = 0; i < items.length; i++) {
			items[i] = String.valueOf((i + 1) + " 页");
		}
		pageAdapter = new ArrayAdapter<String>(PlayActivity.this,
				R.layout.spinner_item_play_page, items);
		pageAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		pageSpinner.setAdapter(pageAdapter);
		pageSpinner.setSelection(currentPage);
		pageSpinner.setOnItemSelectedListener(spinnerListener);
	}

	private AdapterView.OnItemSelectedListener spinnerListener = new PageSelectListener(
			this);

	/**
	 * Asks for twenty items starting at page*10 from the "userlike" pref or the string resource;
	 * FetchRequestTask handles the result with ProgramListParser.
	 */
	private void loadLikedPage(int page) {
		RequestVo requestVo = new RequestVo();
		String base = prefs.getString("userlike", null);
		if (base == null) {
			base = getString(R.string.userlike);
			requestVo.requestUrl = base + "l=" + (page * 10) + "&n=20";
		} else {
			requestVo.requestUrl = base + "l=" + (page * 10) + "&n=20";
		}
		requestVo.context = this;
		requestVo.jsonParser = new ProgramListParser();
		TaskPool.getInstance().execute(new FetchRequestTask(this, requestVo));
	}

	/**
	 * Builds pages from DownloadInfo rows for this sid with state "5", e.g. 25 rows give pages of
	 * 10, 10 and 5 and a programCount of 25. currentPage becomes the page holding the given
	 * program's pid, or else the row whose sort equals the play index. The last match wins, and
	 * with no match the old value stays.
	 */
	private void loadDownloadedPages() {
		pageCache.clear();
		try {
			List<DownloadInfo> infos = CrashApplication.dbUtils
					.findAll(Selector.from(DownloadInfo.class)
							.where("sid", "=", specialId).and("state", "=", "5"));
			programCount = infos == null ? 0 : infos.size();
			if (infos != null) {
				int pageSize = 10;
				for (int page = 0; (page * pageSize) < infos.size(); page++) {
					List<Program> pagePrograms = new ArrayList<Program>();
					for (int index = (page * pageSize); index < infos.size() && index < (page + 1) * pageSize; index++) {
						pagePrograms.add(new Program(infos.get(index)));
						if (program != null) {
							if (program.getPid() == infos.get(index).getPid()) {
								currentPage = page;
							}
						} else if (currentSpecial != null) {
							if (currentSpecial.getPlayindex() == infos.get(index)
									.getSort()) {
								currentPage = page;
							}
						}
					}
					pageCache.put(page, pagePrograms);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits MusicLoader's list into ten-item pages, stamping each with sid 585, as
	 * createLocalSpecial uses, and its overall index as sort so sort/10 gives its page. It returns
	 * the total, which may be zero and leave the cache empty.
	 */
	private int loadMusicPages() {
		pageCache.clear();
		MusicLoader musicLoader = MusicLoader.getInstance(getContentResolver());
		List<Program> musicPrograms = musicLoader.getMusicList();
		int pageSize = 10;
		for (int page = 0; page * pageSize < musicPrograms.size(); page++) {
			List<Program> pagePrograms = new ArrayList<Program>();
			for (int index = page * pageSize; index < musicPrograms.size() && index < (page + 1) * pageSize; index++) {
				Program program = musicPrograms.get(index);
				program.setSid(585);
				program.setSort(index);
				pagePrograms.add(program);
			}
			pageCache.put(page, pagePrograms);
		}
		return musicPrograms.size();
	}

	/**
	 * Returns the first index whose pid matches, comparing pid only, or -1.
	 */
	int findProgramIndex(List<Program> programs, Program program) {
		for (int i = 0; i < programs.size(); i++) {
			Program itemProgram = programs.get(i);
			if (itemProgram.getPid() == program.getPid()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onDestroy() {
		// Sets the flag first, then releases the receiver and service binding taken in onCreate.
		destroyed = true;
		unregisterReceiver(playbackReceiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * The page's play icon shows only when the player's list came from this page and what is
	 * playing belongs to this special; a new adapter is built on every call.
	 */
	protected void showProgramList(List<Program> programs) {
		boolean sameSpecial = false;
		sameSpecial = currentPage == MuerFMPlayer.playerCount
				&& isCurrentPlaying();
		programAdapter = new ProgramListAdapter(PlayActivity.this, programs,
				playerService, currentSpecial, !isLocal);
		programAdapter.showPlayIconThisPage = sameSpecial;
		listView.setAdapter(programAdapter);
	}

	/**
	 * Also attaches ListScrollListener to the shared listView; showProgramList never replaces it.
	 */
	protected void showComments() {
		commentAdapter = new CommentListAdapter(PlayActivity.this, comments,
				playerService);
		listView.setAdapter(commentAdapter);
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The popup's items are wired back to this method, so their ids are handled below; it is
		// focusable and dismisses on outside touch.
		case R.id.btnMore:
			View popupView = View.inflate(PlayActivity.this,
					R.layout.popup_menu, null);
			popupView.findViewById(R.id.tvSeekForward).setOnClickListener(this);
			popupView.findViewById(R.id.tvSeekBack).setOnClickListener(this);
			popupView.findViewById(R.id.tvDownload).setOnClickListener(this);
			popupView.findViewById(R.id.tvHome).setOnClickListener(this);
			popupMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupMenu.setFocusable(true);
			popupMenu.setOutsideTouchable(true);
			popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupMenu.showAsDropDown(moreButton);
			break;
		case R.id.tvDownload:
			if (popupMenu != null) {
				popupMenu.dismiss();
			}
			programAdapter.downloadAll();
			break;
		case R.id.tvHome:
			finish();
			break;
		case R.id.tvSeekForward:
			seekForward();
			break;
		case R.id.tvSeekBack:
			seekBackward();
			break;
		case R.id.ivList:
			listLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
			break;
		// Empty text is not sent, but the field is cleared and the keyboard hidden either way.
		case R.id.ivSend:
			String commentText = commentInput.getText().toString();
			if (!TextUtils.isEmpty(commentText)) {
				sendComment(commentText);
			}
			commentInput.setText("");
			InputMethodManager manager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
			break;
		case R.id.ivMessage:
			listLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.VISIBLE);
			break;
		// Does nothing before the first page arrives. If this special is not what is playing, it
		// loads the current page into the player, starts mode 1 and shows pause at once; otherwise
		// it toggles on the pool.
		case R.id.playButton:
			if (currentSpecial != null) {
				if (programs == null) {
					break;
				}
				if (!isCurrentPlaying()) {
					updatePlaylist();
					startPlayback(1);
					playButton.setImageResource(R.drawable.button_pause);
					if (progressHandler == null) {
						startProgressUpdates();
					}
				} else {
					TaskPool.getInstance().execute(
							new TogglePlayRunnable(PlayActivity.this));
				}
			}
			break;
		// Queues PlayNextTask with the player list's size, or 0 when there is no list.
		case R.id.shareButton:
			TaskPool.getInstance().execute(new PlayNextTask(this, MuerFMPlayer.playList == null ? 0 : MuerFMPlayer.playList.size()));
			break;
		// Paging only moves the spinner selection, kept within 0 to count-1; spinnerListener
		// reacts to the change.
		case R.id.ivPrevPage:
			int prevPage = pageSpinner.getSelectedItemPosition();
			if (prevPage > 0) {
				pageSpinner.setSelection(prevPage - 1);
			}
			break;
		case R.id.ivNextPage:
			int nextPage = pageSpinner.getSelectedItemPosition();
			if (pageAdapter != null && nextPage < (pageAdapter.getCount() - 1)) {
				pageSpinner.setSelection(nextPage + 1);
			}
			break;
		// Queues PlayPreviousTask with the player list's size, or 0 when there is no list.
		case R.id.favoriteButton:
			TaskPool.getInstance().execute(new PlayPreviousTask(this, MuerFMPlayer.playList == null ? 0 : MuerFMPlayer.playList.size()));
			break;
		default:
			break;
		}
	}

	/**
	 * Targets 15000 ms past the current position; a negative target is sent as 0.
	 */
	private void seekForward() {
		try {
			if (playerService == null) {
				return;
			}
			int duration = playerService.getCurrentPosition();
			duration += 15 * 1000;
			if (duration >= 0) {
				playerService.seekTo(duration);
			} else {
				playerService.seekTo(0);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Targets 15000 ms before the current position, clamped at 0, e.g. 9000 ms seeks to 0.
	 */
	private void seekBackward() {
		try {
			if (playerService == null) {
				return;
			}
			int duration = playerService.getCurrentPosition();
			duration -= 15 * 1000;
			if (duration >= 0) {
				playerService.seekTo(duration);
			} else {
				playerService.seekTo(0);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Checks the index against the list before reading it and posts the title change to the UI
	 * thread, so worker tasks may call it.
	 */
	final void showPlayingProgram() {
		try {
			if (playerService != null) {
				int playMode = playerService.getPlayMode();
				if (playMode >= 0 && playMode < MuerFMPlayer.playList.size()) {
					Program playingProgram = MuerFMPlayer.playList.get(playMode);
					runOnUiThread(new SetProgramNameRunnable(PlayActivity.this, playingProgram));
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.tab_program:
			listLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
			playlistLayout.setVisibility(View.VISIBLE);
			showProgramList(programs);
			break;
		case R.id.tab_comment:
			listLayout.setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
			playlistLayout.setVisibility(View.GONE);
			showComments();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags seek, so progress set by code does not feed back into the player;
		// SeekRunnable gets the raw progress value on the pool.
		if (fromUser) {
			Runnable seekRunnable = new SeekRunnable(PlayActivity.this, progress);
			TaskPool.getInstance().execute(seekRunnable);
		}
	}

	/**
	 * The fixed sid 585 matches loadMusicPages, so local programs and the local special pass the
	 * same sid checks and DB lookups.
	 */
	private Special createLocalSpecial() {
		Special special = new Special();
		special.setSid(585);
		special.setSname("本地音频");
		return special;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
