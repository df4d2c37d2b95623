/*
 * Merges one page of comments from a finished request into the activity's comment list. It clears
 * loadingComments so the scroll listener may request the next page.
 */
package com.cyronor.tv.activity;

import android.content.Context;

import com.cyronor.tv.network.TaskCallback;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskResult;

import java.util.List;

class CommentsCallback extends TaskCallback {
	final PlayActivity activity;
	private final boolean clearFirst;

	CommentsCallback(final PlayActivity playActivity,Context context,boolean clear)
	{
		super(context);
		activity = playActivity;
		clearFirst = clear;
	}

	public void onComplete(TaskRequest request, TaskResult result)
	{
		List loaded = (List)result.getValue("comments");
		activity.loadingComments = false;
		// The total is taken from the first response only; later pages keep commentTotal as it is.
		if (activity.commentTotal == 0) {
			activity.commentTotal = (Integer)result.getValue("maxsize");
		}
		// When clearFirst is true, the new page replaces the list; otherwise it is appended after
		// the comments already held.
		if (clearFirst) {
			activity.comments.clear();
		}
		activity.comments.addAll(loaded);
		// The adapter may not exist yet; the loaded comments are still kept in the list for when
		// it does.
		if (activity.commentAdapter != null) {
			activity.commentAdapter.notifyDataSetChanged();
		}
	}
}
