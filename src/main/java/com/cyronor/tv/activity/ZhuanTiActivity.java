/*
 * Paged list of tips for one special. loadTips sends a SPECIAL_DETAIL_TASK TaskRequest through
 * TaskPool with the start position and the intent's "tip_id", and ZhuanTiLoadCallback receives the
 * reply. tips is the list that TipsAdapter displays. Scrolling and item taps go to
 * ZhuanTiScrollListener and ZhuanTiItemClickListener.
 */
package com.cyronor.tv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.cyronor.tv.R;
import com.cyronor.tv.adapter.TipsAdapter;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskServices;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动页面
 * 
 */
public class ZhuanTiActivity extends BaseActivity {

	int totalCount;
	TipsAdapter adapter;
	List tips = new ArrayList();
	private ImageView backButton;
	private ListView listView;
	private BitmapUtils bitmapUtils;

	/**
	 * Starting position of the first request. The loadTips parameter shadows this field, so
	 * callers pass the position explicitly.
	 */
	int pageStart = 0;

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		backButton = (ImageView) findViewById(R.id.back);
	}

	@Override
	protected void setupLayout() {
		bitmapUtils = new BitmapUtils(this);
		setContentView(R.layout.activity_zhuanti);
	}

	@Override
	protected void initData() {
		// The first request is started before the adapter and listeners are set up below.
		loadTips(pageStart);
		adapter = new TipsAdapter(this, tips);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZhuanTiItemClickListener(this));
		listView.setOnScrollListener(new ZhuanTiScrollListener(this));
	}

	void loadTips(int pageStart) {
		
		// The long extra is narrowed to int and defaults to 1 when missing. A value outside the
		// int range would wrap.
		int specials_id = (int) getIntent().getLongExtra("tip_id", 1);
			
		TaskRequest request = new TaskRequest(this, TaskServices.SPECIAL_DETAIL_TASK);

		request.putArg("page_start_position", pageStart);
		request.putArg("specials_id", specials_id);

		request.setCallback(new ZhuanTiLoadCallback(this, this));

		TaskPool.getInstance().execute(request);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
	}
	
}
