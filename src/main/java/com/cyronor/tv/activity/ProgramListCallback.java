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

	ProgramListCallback(final PlayActivity playActivity, Context context, int page, boolean autoPlay, int mode)
	{
		super(context);
		activity = playActivity;
		categoryId = page;
		autoStart = autoPlay;
		position = mode;
	}

	public void onComplete(TaskRequest request, TaskResult result)
	{
		activity.programs = ((List)result.getValue("programs"));
		PlayActivity.pageCache.put(categoryId, activity.programs);
		PlayActivity.programCount = (Integer)result.getValue("maxsize");
			activity.onPageLoaded(autoStart, position);
	}
}
