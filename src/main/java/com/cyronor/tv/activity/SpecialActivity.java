/*
 * Hosts a SpecialFragment in specials_container and wires the back button to
 * SpecialToSearchClickListener. The fragment is replaced on every onCreate, with no
 * savedInstanceState check, so after recreation a fresh fragment takes the place of the restored
 * one.
 */
package com.cyronor.tv.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.cyronor.tv.R;
import com.cyronor.tv.fragment.SpecialFragment;

/**
 * 总是显示查询专辑的碎片
 */
public class SpecialActivity extends FragmentActivity {
	private ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special);
		backButton = (ImageView) findViewById(R.id.special_back);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		SpecialFragment specialFragment = new SpecialFragment();
		ft.replace(R.id.specials_container, specialFragment);
		ft.commit();
		backButton.setOnClickListener(new SpecialToSearchClickListener(this));
	}

}
