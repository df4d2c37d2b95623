/*
 * Builds the home page from a list view with two parts: a header holding a gallery of recommends
 * with a row of indicator dots, and a single adapter row holding a category grid. loadData reads
 * the category specials from the bundled home.json asset and sends gallery and play-count requests
 * to the task pool, each handled by a callback class given this fragment. setupGridView starts the
 * gallery scroll task on a per-fragment daemon Timer, and onDestroy cancels that timer.
 */
package com.cyronor.tv.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cyronor.tv.R;
import com.cyronor.tv.adapter.CategoryGridViewAdapter;
import com.cyronor.tv.adapter.HotProgramGalleryAdapter;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskServices;
import com.cyronor.tv.utils.DensityUtils;
import com.cyronor.tv.utils.PathUtil;
import com.cyronor.tv.vo.Special;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;

public class HomePageFragment extends BaseFragment {
	RelativeLayout galleryContainer;
	private ListView listView;
	GridView gridView;
	RadioGroup indicatorGroup;
	Gallery gallery;
	ViewGroup headerView;
	RadioButton[] indicators;
	// 热门推荐列表
	protected List recommends;
	// 栏目列表
	List specialList;
	protected GalleryAutoScrollTask refreshTask;
	CategoryGridViewAdapter categoryAdapter;
	String[][] categories = { { "3", "37", "搞笑幽默" }, { "1", "23", "恐怖悬疑" }, { "3", "38", "相声小品" }, { "1", "22", "暧昧都市" },
			{ "2", "31", "情感自述" }, { "2", "33", "心灵鸡汤" }, { "1", "28", "名人传记" }, { "2", "34", "两性密语" }, { "3", "40", "音乐来了" }, };
	private LinearLayout indicatorItem;

	/**
	 * A daemon timer (true), so it does not keep the process alive; it is cancelled in onDestroy.
	 */
	Timer timer = new Timer(true);

	@Override
	protected void loadData() {
		// The header is added before the setAdapter call below, which older Android versions
		// require of ListView.
		listView.addHeaderView(headerView);
		headerView.setVisibility(View.GONE);
		// A height of 0 collapses the gallery container, and the header itself is GONE, so none of
		// it shows yet.
		galleryContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 0));
		// specialList is set synchronously here, so the adapter's getView finds it when the row is
		// first built.
		loadHomeData();
		listView.setAdapter(new HomePageAdapter(this));
		loadGallery();
	}

	private void loadHomeData() {
		InputStream in;
		try {
			in = context.getAssets().open("home.json");
			String text = PathUtil.readText(in);
			try {
				// A parse failure is swallowed, so specialList stays null and loadPlayTimes is not
				// started.
				specialList = JSON.parseArray(text, Special.class);
				loadPlayTimes();
			} catch (Exception e) {
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void handleClick(View v) {

	}

	@Override
	protected View createView() {
		return inflater.inflate(R.layout.fragment_home_page, null);
	}

	/**
	 * Needs recommends to be set. It creates one indicator per recommend with ids 0..n-1, so an index
	 * can be used as a RadioButton id.
	 */
	final void setupGallery() {
		// The gallery adapter and the indicator array are both built from the same recommends
		// list, so dot i matches gallery item i.
		gallery.setAdapter(new HotProgramGalleryAdapter(recommends, context));
		indicators = new RadioButton[recommends.size()];
		for (int i = 0; i < indicators.length; i++) {
			// Each dot is inflated inside a wrapper layout and detached from it below, because a
			// view can have only one parent when it is added to the RadioGroup.
			indicatorItem = (LinearLayout) View.inflate(context, R.layout.indicator_item, null);
			indicators[i] = (RadioButton) indicatorItem.findViewById(R.id.indicator_item);
			indicators[i].setId(i);
			// Dots are a 10 dp square, while the margins set below are raw pixels.
			int size = DensityUtils.dipToPx(context, 10.0F);
			RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(size, size);
			indicators[i].setLayoutParams(radioParams);
			// The margins still apply even though they are set after setLayoutParams, because this
			// is the same params object.
			radioParams.setMargins(4, 0, 4, 0);
			// Taps cannot check a dot directly.
			indicators[i].setClickable(false);
			indicatorItem.removeView(indicators[i]);
			indicatorGroup.addView(indicators[i]);
		}
		gallery.setOnItemSelectedListener(new HomeGallerySelectedListener(this));
		gallery.setOnItemClickListener(new HomeRecommendItemClickListener(this));
	}

	final void setupGridView() {
		categoryAdapter = new CategoryGridViewAdapter(context, null, specialList);
		gridView.setAdapter(categoryAdapter);
		// The null check stops repeated getView calls from scheduling a second scroll task; the
		// first run comes 3000 ms after scheduling, then one every 4000 ms.
		if (refreshTask == null) {
			refreshTask = new GalleryAutoScrollTask(this);
			timer.schedule(refreshTask, 3000, 4000);
		}
		gridView.setOnItemClickListener(new HomeGridItemClickListener(this));
	}

	private void loadGallery() {
		// Gallery data comes from the GALLERY_TASK service; HomeGalleryLoadCallback is given both
		// this fragment and the context.
		TaskRequest request = new TaskRequest(context, TaskServices.GALLERY_TASK);
		TaskPool.getInstance().execute(request);
		request.setCallback(new HomeGalleryLoadCallback(this, context));
	}

	private void loadPlayTimes() {
		// Reached only from loadHomeData, after home.json has parsed.
		TaskRequest request = new TaskRequest(context, TaskServices.HOME_PAGE_TASK);
		TaskPool.getInstance().execute(request);
		request.setCallback(new HomeHotDataLoadCallback(this, context));
	}

	@Override
	protected void initViews() {
		listView = (ListView) rootView.findViewById(R.id.listview);
		// The header is inflated on its own rather than found in rootView, and the gallery, its
		// container and the indicator group are all looked up inside it.
		headerView = (ViewGroup) View.inflate(context, R.layout.home_page_header, null);
		galleryContainer = (RelativeLayout) headerView.findViewById(R.id.gallery_container);
		gallery = (Gallery) headerView.findViewById(R.id.home_recommend_gallery);
		indicatorGroup = (RadioGroup) headerView.findViewById(R.id.recommend_indicator);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the auto-scroll timer; a cancelled Timer cannot schedule again, so each new
		// fragment instance makes its own.
		timer.cancel();
	}

}
