/*
 * Lists the device's local music from MusicLoader. Before building LocalMusicAdapter, initData
 * sets each Program's sid to 585 and its sort value to its list index. A click on a row goes to
 * LocalMusicItemClickListener with the same list, and the back image finishes the activity.
 */
package com.cyronor.tv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyronor.tv.R;
import com.cyronor.tv.adapter.LocalMusicAdapter;
import com.cyronor.tv.utils.MusicLoader;
import com.cyronor.tv.vo.Program;

import java.util.List;

public class LocalMusicActivity extends BaseActivity {
	private ListView listView;
	private LocalMusicAdapter adapter;
	private ImageView backButton;

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		listView = (ListView) this.findViewById(R.id.listView);
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		
		backButton.setOnClickListener(this);
	}

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_local_music);
	}

	@Override
	protected void initData() {
		List list = MusicLoader.getInstance(context.getContentResolver()).getMusicList();
		// A null list skips numbering but is still passed to the adapter and the click listener;
		// for three items the sort values become 0, 1 and 2.
		if(list!=null){
			for(int i=0;i<list.size();i++){
				((Program)list.get(i)).setSid(585);
				((Program)list.get(i)).setSort(i);
			}
			
		}
		// musicService is the field inherited from BaseActivity, read at the moment initData runs.
		adapter = new LocalMusicAdapter(context, list,musicService);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LocalMusicItemClickListener(this,list));
	}

	@Override
	protected void initListeners() {
	}

	int selectedPosition = -1;

}
