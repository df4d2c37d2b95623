/*
 * Handles a tap on a program in the search results. It opens PlayActivity with the tapped program
 * and asks it to reset its program data.
 */
package com.cyronor.tv.activity;

import android.content.Intent;
import android.view.View;

import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Special;

class SearchProgramClickListener implements View.OnClickListener{
	final SearchResultActivity activity;

	SearchProgramClickListener(SearchResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View item) {
		// The tag must be a Program; the caster throws ClassCastException otherwise.
		Program program = (Program) item.getTag();
		Special special = new Special();
		special.setSid(program.getSid());
		special.setCover_url(program.getCover_url());
		special.setPlay_times(String.valueOf(program.getPlay_times()));
		
		Intent intent = new Intent(activity, PlayActivity.class);
		intent.putExtra("program", program);
		// The "reset_program_data" flag is sent alongside the program itself.
		intent.putExtra("reset_program_data", true);
		activity.startActivity(intent);
	}
}
