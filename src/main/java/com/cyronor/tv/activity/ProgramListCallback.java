package com.cyronor.tv.activity;

import android.content.Context;

import com.cyronor.tv.network.TaskCallback;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskResult;

import java.util.List;

/**
 * Handles a finished program-page request. The list becomes the activity's current programs and is
 * cached under pageIndex, so returning to that page skips the network.
 */
class ProgramListCallback extends TaskCallback {
	final PlayActivity activity;
	private final int pageIndex;
	private final boolean autoStart;
	private final int mode;

	ProgramListCallback(final PlayActivity playActivity, Context context, int page, boolean autoPlay, int startMode)
	{
		super(context);
		activity = playActivity;
		pageIndex = page;
		autoStart = autoPlay;
		mode = startMode;
	}

	public void onComplete(TaskRequest request, TaskResult result)
	{
		activity.programs = ((List)result.getValue("programs"));
		PlayActivity.pageCache.put(pageIndex, activity.programs);
		PlayActivity.programCount = (Integer)result.getValue("maxsize");
			activity.onPageLoaded(autoStart, mode);
	}
}
