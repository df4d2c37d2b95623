/*
 * Lists programs stored locally, meaning database rows whose content_url contains "/sdcard". They
 * are shown through LocalMusicAdapter, which also receives musicService. Item taps go to
 * UploadedItemClickListener, and the back button finishes the screen.
 */
package com.cyronor.tv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.R;
import com.cyronor.tv.adapter.LocalMusicAdapter;
import com.cyronor.tv.vo.Program;

import java.util.List;

/**
 * 主页-上传
 */
public class UploadedActivity extends BaseActivity {

	
	List localPrograms;


	private ImageView backButton;
	private ListView listView;
	LocalMusicAdapter adapter;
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
		backButton.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("已上传");
	}

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_uploaded);
		
	}

	@Override
	protected void initData() {
		try {
			// "like" with "%/sdcard%" matches the text anywhere in the path. If a DbException
			// occurs, localPrograms stays null and is still handed to the adapter.
			localPrograms = CrashApplication.dbUtils.findAll(Selector.from(Program.class).where("content_url", "like", "%/sdcard%"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// musicService is passed as it stands when initData runs. ActivityServiceConnection fills
		// it in only once the service connects, so it may still be unset here.
		adapter = new LocalMusicAdapter(context, localPrograms, musicService);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UploadedItemClickListener(this));
	}

	@Override
	protected void initListeners() {
		
	}


}
