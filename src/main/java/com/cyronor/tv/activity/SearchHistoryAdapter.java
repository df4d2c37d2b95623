package com.cyronor.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.R;
import com.cyronor.tv.vo.HistoryWords;

import java.util.List;

/**
 * Grid adapter for the search screen. It has one cell for each hot word plus one extra cell at the
 * end. The extra cell shows every saved search word when history exists, and a 2-pixel-wide
 * placeholder otherwise. History is read from the database once, in the constructor.
 */
public class SearchHistoryAdapter extends BaseAdapter{
	final  SearchActivity activity;
	private List historyWords=null;
	private Context context;
	private int layoutId;
	private List words;
	public SearchHistoryAdapter(SearchActivity activity, Context context, int layoutId, List words) {
		super();
		this.activity=activity;
		this.layoutId = layoutId;
		this.context = context;
		this.words = words;
		loadHistory();
	}
	private void loadHistory(){
		try {
			// Loads every HistoryWords row sorted on the time column. If DbException is thrown,
			// historyWords stays null and the last cell becomes the placeholder.
			historyWords = CrashApplication.dbUtils
					.findAll(Selector.from(HistoryWords.class)
							.orderBy("time", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getCount() {
		// Example: 5 hot words give a count of 6. Positions 0 to 4 are hot words and position 5 is
		// the extra cell.
		return activity.hotWords.length+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not used, so each call builds a new view.
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		// 最后一行：有搜索历史时显示历史列表
		if(position==activity.hotWords.length&&historyWords!=null&&historyWords.size()>0){
			// The history cell is as wide as the screen, which requires the context passed in to
			// be an Activity.
			android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(getScreenWidth((Activity)context),LayoutParams.WRAP_CONTENT);
			LinearLayout ll = new LinearLayout(context);
			ll.setOrientation(LinearLayout.VERTICAL);
			LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			for(int i=0;i<historyWords.size();i++){
				HistoryWords historyWord = (HistoryWords)historyWords.get(i);
				// Each saved word gets its own row, and all rows share the activity's history
				// click listener.
				View v = inflater.inflate(R.layout.search_history_item,null);
				TextView tv = (TextView) v.findViewById(R.id.text);
				tv.setText(historyWord.getWord());
				v.setOnClickListener(activity.historyClickListener);
				ll.addView(v,lp2);
			}
			ll.setLayoutParams(lp);
			view = ll;
			return view;
		}else{
			if(position>activity.hotWords.length-1){
				// 没有搜索历史时用窄的占位视图
				TextView tv = new TextView(context);
				view = tv;
				android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(2,LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(lp);
				tv.setText("bbb");
			}else{
				view = inflater.inflate(layoutId, null);
				TextView textView = (TextView) view.findViewById(R.id.search_hot_btn);
				// Column 2 of a hot word row is the text shown. The whole row is stored as the tag
				// so the click listener can read it.
				textView.setText(activity.hotWords[position][2]);
				view.setTag(activity.hotWords[position]);
				view.setOnClickListener(activity.hotWordClickListener);
			}
			
		}
		return view;
	}
	
	private int getScreenWidth(Activity activity){
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
}
