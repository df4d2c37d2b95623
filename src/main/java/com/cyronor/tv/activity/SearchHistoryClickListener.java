/*
 * One listener shared by all history rows. It reads the word from the clicked row's R.id.text view
 * and opens SearchResultActivity with it as the "word" extra.
 */
package com.cyronor.tv.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyronor.tv.R;

class SearchHistoryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchHistoryClickListener(final SearchActivity searchActivity)
	{
		activity = searchActivity;
	}

	public void onClick(View view)
	{
		Intent intent=new Intent(activity, SearchResultActivity.class);
		// Only the word is sent; unlike hot words, no "param" extra is added.
		TextView textView=(TextView)view.findViewById(R.id.text);
		// The text is sent untrimmed, exactly as shown in the row.
		String word=textView.getText().toString();
		intent.putExtra("word",word);
		activity.startActivity(intent);
	}
}
