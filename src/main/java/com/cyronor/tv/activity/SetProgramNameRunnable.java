package com.cyronor.tv.activity;

import android.text.TextUtils;

import com.cyronor.tv.vo.Program;

class SetProgramNameRunnable implements Runnable {
	final PlayActivity activity;
	private final Program program;

	SetProgramNameRunnable(final PlayActivity paramPlayActivity,Program paramProgram)
	{
		activity = paramPlayActivity;
		program = paramProgram;
	}

	public void run()
	{
		// A null or empty name leaves the previous header title in place.
		if (!TextUtils.isEmpty(program.getPname())) {
			activity.headerTitle.setText("当前播放:" + program.getPname());
		}
	}
}
