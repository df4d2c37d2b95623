/*
 * Shows the program's name in the header after a prefix; an empty or null name leaves the previous
 * header text.
 */
package com.cyronor.tv.activity;

import android.text.TextUtils;

import com.cyronor.tv.vo.Program;

class SetProgramNameRunnable implements Runnable {
	final PlayActivity activity;
	private final Program program;

	SetProgramNameRunnable(final PlayActivity playActivity,Program playingProgram)
	{
		activity = playActivity;
		program = playingProgram;
	}

	public void run()
	{
		if (!TextUtils.isEmpty(program.getPname())) {
			activity.headerTitle.setText("当前播放:" + program.getPname());
		}
	}
}
