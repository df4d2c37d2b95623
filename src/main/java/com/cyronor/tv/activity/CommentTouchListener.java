/*
 * Turns press-and-hold on the comment button into a recording. A press starts recording, a
 * one-second UI clock and a delayed handler message. A release stops all three and passes the held
 * duration to stopRecording.
 */
package com.cyronor.tv.activity;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

class CommentTouchListener implements View.OnTouchListener
{
	final PlayActivity activity;
	private long touchStartTime;

	CommentTouchListener(final PlayActivity playActivity)
	{
		activity = playActivity;
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			touchStartTime = System.currentTimeMillis();
			// Message 111 fires only if the button is still held after 20 seconds, because
			// ACTION_UP removes it.
			activity.handler.sendEmptyMessageDelayed(111, 20000L);
			activity.bottomBar.setVisibility(View.VISIBLE);
			activity.commentButton.setText("松开结束");
			// A new Timer per press ticks every second from zero. On release, the timer is
			// cancelled and the counter reset.
			activity.recordTimer = new Timer();
			activity.recordTimerTask = new CommentTimerTask(activity);
			activity.recordTimer.schedule(activity.recordTimerTask, 0L, 1000L);
			activity.startRecording();
			break;
		case MotionEvent.ACTION_UP:
			long now = System.currentTimeMillis();
			// Hold time in milliseconds: a press at 1000 and a release at 4500 give 3500, which is
			// passed to stopRecording below.
			activity.recordLengthMs = (now - touchStartTime);
			activity.handler.removeMessages(111);
			activity.commentButton.setText("按住评论");
			activity.bottomBar.setVisibility(View.GONE);
			activity.recordTimerTask.cancel();
			activity.recordTimer.cancel();
			activity.elapsedSeconds = 0;
			activity.stopRecording(activity.recordLengthMs);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// for this event.
		return false;
	}
}
