/*
 * Opens SearchResultActivity for a tapped hot word, passing the text of the view's search_hot_btn
 * as "word" and the view's tag as "param".
 */
package com.cyronor.tv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyronor.tv.R;

class HotWordClickListener implements View.OnClickListener {
	final SearchActivity activity;

	HotWordClickListener(final SearchActivity searchActivity)
	{
		activity = searchActivity;
	}

	public void onClick(View view)
	{
		Intent intent=new Intent(activity, SearchResultActivity.class);
		// The tag must hold a String[] or null; any other type throws ClassCastException here.
		String [] param= (String[]) view.getTag();
		TextView textView=(TextView)view.findViewById(R.id.search_hot_btn);
		String word=textView.getText().toString();
		intent.putExtra("word",word);
		intent.putExtra("param",param);
		activity.startActivity(intent);
	}
}
