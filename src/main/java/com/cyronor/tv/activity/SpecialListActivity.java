/*
 * Shows a HotProgramFragment in activity_frame and passes on the intent's "type" string array as
 * the fragment's "type" argument. The back button goes to SpecialListBackListener.
 */
package com.cyronor.tv.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.cyronor.tv.R;
import com.cyronor.tv.fragment.HotProgramFragment;

/**
 * 节目列表页面
 */
public class SpecialListActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_list);

		Bundle bundle = new Bundle();
		bundle.putStringArray("type", getIntent().getStringArrayExtra("type"));
		HotProgramFragment mFragment = new HotProgramFragment();
		mFragment.setArguments(bundle);

		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the earlier fragment with its own arguments, and the mFragment built above is
		// not used.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_frame, mFragment).commit();
		}
		findViewById(R.id.back).setOnClickListener(new SpecialListBackListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.special_list, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item is consumed with no action.
		if (item.getItemId() == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
