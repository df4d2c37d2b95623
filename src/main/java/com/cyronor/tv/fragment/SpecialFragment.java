/*
 * Lists the programs of one special as a grid, taking the special's id from the host activity's
 * intent and requesting pages through SPECIAL_DETAIL_TASK with SpecialDataCallback.
 * SpecialScrollListener and SpecialItemClickListener read this fragment's loading, startPosition,
 * adapter and items fields directly.
 */
package com.cyronor.tv.fragment;

import android.view.View;
import android.widget.GridView;

import com.cyronor.tv.R;
import com.cyronor.tv.adapter.HotGridViewAdapter;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskServices;

import java.util.ArrayList;
import java.util.List;

public class SpecialFragment extends BaseFragment {
	GridView gridView;
	protected HotGridViewAdapter adapter;
	boolean loading;
	// 当前列表是否还有更多数据
	int maxSize;
	List items = new ArrayList();
	private final int pageSize = 12;
	int startPosition = 0;
	private int specialsId;

	@Override
	protected void loadData() {
		// Read from the activity's intent, not from fragment arguments; a missing extra falls back
		// to 1.
		specialsId = getActivity().getIntent().getIntExtra("specials_id", 1);
		loadPage(startPosition);
	}

	/**
	 * pageStartPosition is the item offset: 0, then 12, 24, and so on.
	 */
	void loadPage(int pageStartPosition) {
		TaskRequest request = new TaskRequest(context, TaskServices.SPECIAL_DETAIL_TASK);
		request.putArg("page_start_position", pageStartPosition);
		request.putArg("specials_id", specialsId);
		request.setCallback(new SpecialDataCallback(this, context));
		TaskPool.getInstance().execute(request);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void handleClick(View v) {
	}

	@Override
	protected void initViews() {
		gridView = (GridView) rootView.findViewById(R.id.gridview_hotprogram);
		gridView.setOnItemClickListener(new SpecialItemClickListener(this));

	}

	@Override
	protected View createView() {
		// Reuses the hot program layout, so the grid id is the same as HotProgramFragment's.
		return inflater.inflate(R.layout.fragment_hot_program, null);
	}

}
