/*
 * Handles a finished page load for the topic list. It appends the returned specials to tips and
 * moves pageStart forward by how many arrived. It stores "maxsize" as totalCount and redraws the
 * adapter. An empty or missing list leaves all of these unchanged.
 */
package com.cyronor.tv.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyronor.tv.R;
import com.cyronor.tv.network.TaskCallback;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskResult;
import com.cyronor.tv.vo.Special;

import java.util.List;

class ZhuanTiLoadCallback extends TaskCallback {
	final ZhuanTiActivity activity;

	ZhuanTiLoadCallback(ZhuanTiActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onComplete(TaskRequest taskRequest, final TaskResult taskResult) {
		List<Special> list = (List) taskResult.getValue("specials");
		if (list != null && list.size() > 0) {
			activity.tips.addAll(list);
			// Example: pageStart 20 plus 10 new specials gives 30, which becomes the offset for
			// the next load.
			activity.pageStart = activity.pageStart + list.size();
			String img_name = (String) taskResult.getValue("tips_img");
			// "maxsize" must be present whenever specials are; unboxing a null Integer throws
			// NullPointerException.
			int page = (Integer) taskResult.getValue("maxsize");
			activity.totalCount = (Integer) taskResult.getValue("maxsize");

			ImageView tips_img = (ImageView) View.inflate(activity.context,
					R.layout.topic_tips_img_layout, null);
			
			activity.adapter.notifyDataSetChanged();
		}
	}
}
