package com.cyronor.tv.activity;

import android.content.Context;

import com.cyronor.tv.network.TaskCallback;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskResult;

import java.util.List;

/**
 * Handles a finished program-page request. The list becomes the activity's current programs and is
 * cached under categoryId, so returning to that page skips the network.
 */
class ProgramListCallback extends TaskCallback {
	final PlayActivity activity;
	private final int categoryId;
	private final boolean autoStart;
	private final int position;

	ProgramListCallback(final PlayActivity paramPlayActivity, Context paramContext, int category_id, boolean paramBoolean, int pos)
	{
		super(paramContext);
		activity = paramPlayActivity;
		categoryId = category_id;
		autoStart = paramBoolean;
		position = pos;
	}

	public void onComplete(TaskRequest paramTaskRequest, TaskResult paramTaskResult)
	{
		activity.programs = ((List)paramTaskResult.getValue("programs"));
		PlayActivity.pageCache.put(categoryId, activity.programs);
		PlayActivity.programCount = (Integer)paramTaskResult.getValue("maxsize");
			activity.onPageLoaded(autoStart, position);
	}
}
