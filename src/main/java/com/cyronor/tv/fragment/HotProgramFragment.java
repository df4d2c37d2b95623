/*
 * Shows a paged grid of programs: loadData uses the fragment arguments to choose between the full
 * list and a type-filtered list, and loadPage sends a SPECIAL_LIST_TASK whose results go to
 * HotProgramDataCallback, which is given this fragment.
 */
package com.cyronor.tv.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.cyronor.tv.R;
import com.cyronor.tv.adapter.HotGridViewAdapter;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskServices;

import java.util.ArrayList;
import java.util.List;

public class HotProgramFragment extends BaseFragment {
	GridView gridView;
	protected HotGridViewAdapter adapter;
	boolean loading;
	// 当前列表是否还有更多数据
	int maxSize;
	List items = new ArrayList();
	private final int pageSize = 12;
	int startPosition = 0;
	// 当前获取的是栏目节目还是所有列表，0代表后者
	private final int typeAll = 0;
	private final int typeFiltered = 1;
	private int listType;
	private String[] types;

	@Override
	protected void loadData() {
		Bundle args = getArguments();
		// No arguments means the unfiltered list (typeAll, 0); otherwise the "type" string array
		// selects filtering.
		if (args == null) {
			listType = typeAll;
		} else {
			types = args.getStringArray("type");
			listType = typeFiltered;
		}
		loadPage(startPosition);
	}

	void loadPage(int pageStartPosition) {
		TaskRequest request = new TaskRequest(context, TaskServices.SPECIAL_LIST_TASK);
		request.putArg("page_start_position", pageStartPosition);
		request.putArg("page_get_witch", listType);
		// types is null for the unfiltered list.
		request.putArg("page_get_type", types);
		// The callback is set before execute, so it is in place before the task can run.
		request.setCallback(new HotProgramDataCallback(this, context));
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
		gridView.setOnItemClickListener(new HotProgramItemClickListener(this));

	}

	@Override
	protected View createView() {
		return inflater.inflate(R.layout.fragment_hot_program, null);
	}

}
