/*
 * Download screen with three tabbed pages (downloaded, specials, downloading) shown in a
 * ViewPager. Each page is inflated from the same layout and gets its own ListView adapter. The
 * RadioGroup tabs move the pager to a page and recolor the three buttons, and swipes go to
 * DownloadPageChangeListener. onDestroy saves the download manager's states to the database and
 * unregisters each adapter's receiver before calling super.
 */
package com.cyronor.tv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.R;
import com.cyronor.tv.adapter.DownloadedListViewAdapter;
import com.cyronor.tv.adapter.DownloadingListViewAdapter;
import com.cyronor.tv.adapter.MyDownloadSpecialsListViewAdapter;
import com.cyronor.tv.adapter.MyPagerAdapter;
import com.cyronor.tv.download.DownloadManager;
import com.cyronor.tv.download.DownloadService;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	private ViewPager viewPager;

	RadioGroup tabGroup;
	private RadioButton tabButton1;
	private RadioButton tabButton2;
	private RadioButton tabButton3;

	private ImageView backButton;
	/**
	 * The order in which pages are added fixes their indices (0 downloaded, 1 specials, 2
	 * downloading), and onCheckedChanged depends on those indices.
	 */
	private List pages = new ArrayList();
	private DownloadedListViewAdapter downloadedAdapter;
	private MyDownloadSpecialsListViewAdapter specialsAdapter;
	private DownloadingListViewAdapter downloadingAdapter;

	private DownloadManager downloadManager;

	/**
	 * ARGB colours with full alpha: selectedColor for the active tab, normalColor for the inactive
	 * outer tabs.
	 */
	private int selectedColor = 0xffffffff;
	private int normalColor = 0xffff4b28;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download_list);
		downloadManager = DownloadService.getDownloadManager(this);
		bindViews();
		bindListeners();
		setupPages();
		// Checking tb_1 fires onCheckedChanged, which selects page 0 and applies the first
		// colours, so this call must come after setupPages has set the adapter.
		tabGroup.check(R.id.tb_1);
	}

	private void bindViews() {
		this.viewPager = (ViewPager) this.findViewById(R.id.downloadpager);
		this.tabGroup = (RadioGroup) this.findViewById(R.id.tabgroup);
		this.tabButton1 = (RadioButton) this.findViewById(R.id.tb_1);
		this.tabButton2 = (RadioButton) this.findViewById(R.id.tb_2);
		this.tabButton3 = (RadioButton) this.findViewById(R.id.tb_3);
		this.backButton = (ImageView) this.findViewById(R.id.backbutton);
	}

	private void bindListeners() {
		this.tabGroup.setOnCheckedChangeListener(this);
		this.backButton.setOnClickListener(new DownloadBackListener(this));
	}

	/**
	 * All three pages are added before setAdapter, so MyPagerAdapter gets the full list at once.
	 */
	private void setupPages() {
		addDownloadedPage();
		addSpecialsPage();
		addDownloadingPage();
		this.viewPager.setAdapter(new MyPagerAdapter(pages));
		this.viewPager.setOnPageChangeListener(new DownloadPageChangeListener(this));
	}

	private void addDownloadedPage() {
		View page = LayoutInflater.from(this).inflate(R.layout.activity_download_complitent, null);
		ListView listView = (ListView) page.findViewById(R.id.listview);
		downloadedAdapter = new DownloadedListViewAdapter(this, null);
		listView.setAdapter(downloadedAdapter);
		pages.add(page);
	}
	private void addSpecialsPage() {
		View page = LayoutInflater.from(this).inflate(R.layout.activity_download_complitent, null);
		ListView listView = (ListView) page.findViewById(R.id.listview);
		specialsAdapter= new MyDownloadSpecialsListViewAdapter(this, null);
		listView.setAdapter(specialsAdapter);
		pages.add(page);
	}
	private void addDownloadingPage() {
		View page = LayoutInflater.from(this).inflate(R.layout.activity_download_complitent, null);
		ListView listView = (ListView) page.findViewById(R.id.listview);
		downloadingAdapter = new DownloadingListViewAdapter(this, null);
		listView.setAdapter(downloadingAdapter);
		pages.add(page);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// For example, checking tb_3 moves to page 2, gives tab 1 normalColor, tab 2 the
		// bg_tab_middle_selected drawable and tab 3 selectedColor. The middle tab uses a drawable
		// background for tb_1 and tb_3 and a solid colour only for tb_2.
		switch (checkedId) {
		case R.id.tb_1:
			viewPager.setCurrentItem(0);
			tabButton1.setBackgroundColor(selectedColor);
			tabButton2.setBackgroundResource(R.drawable.bg_tab_middle);

			tabButton3.setBackgroundColor(normalColor);
			break;

		case R.id.tb_2:
			viewPager.setCurrentItem(1);
			tabButton1.setBackgroundColor(normalColor);
			tabButton2.setBackgroundColor(selectedColor);

			tabButton3.setBackgroundColor(normalColor);
			break;
		case R.id.tb_3:
			viewPager.setCurrentItem(2);
			tabButton1.setBackgroundColor(normalColor);
			tabButton2.setBackgroundResource(R.drawable.bg_tab_middle_selected);

			tabButton3.setBackgroundColor(selectedColor);
			break;

		// Any other id changes neither the page nor the colours.
		default:
			break;
		}

	}
	
	@Override
	public void onDestroy() {
		// A DbException from syncStates is only printed, so teardown goes on and the adapters'
		// receivers are still unregistered.
		if(downloadManager!=null){
			try {
				downloadManager.syncStates();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		if(downloadedAdapter!=null){
			downloadedAdapter.unregisterReceiver();
		}
		if(specialsAdapter!=null){
			specialsAdapter.unregisterReceiver();
		}
		if(downloadingAdapter!=null){
			downloadingAdapter.unregisterReceiver();
		}
		// super.onDestroy is called last, after every cleanup step has run.
		super.onDestroy();
	}
}
