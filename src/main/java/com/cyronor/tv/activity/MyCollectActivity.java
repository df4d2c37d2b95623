/*
 * A screen built through BaseActivity's hook methods. setupLayout sets the layout, and initViews
 * finds the views and sets the title. initListeners and initData then use the fields filled in by
 * initViews, so they must run after it. Clicks reach handleClick because this activity is the back
 * button's listener.
 */
package com.cyronor.tv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyronor.tv.R;
import com.cyronor.tv.adapter.CollectAlbumAdapter;

/**
 * Lists the collected albums; CollectAlbumAdapter opens and un-collects them.
 */
public class MyCollectActivity extends BaseActivity {
	private ListView listView;
	private ImageView backButton;
	private TextView titleView;

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		// Only the back button is given this listener, so only this case is reached from the views
		// here.
		case R.id.backbutton:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The adapter receives this activity; the list itself is not kept in a field here.
		listView.setAdapter(new CollectAlbumAdapter(this));
	}

	@Override
	protected void initViews() {
		listView = (ListView) this.findViewById(R.id.listview);
		backButton = (ImageView) this.findViewById(R.id.backbutton);
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("我的收藏");
	}

	@Override
	protected void setupLayout() {
		setContentView(R.layout.activity_my_collect);
	}

}
