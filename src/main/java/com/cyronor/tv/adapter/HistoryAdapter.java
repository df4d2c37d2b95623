/*
 * Lists Special rows flagged canShowInHistory, newest time first, as a watch history. Tapping a
 * row opens PlayActivity with that Special and finishes the host activity. The row's bin button
 * hides one entry, and clearAll hides all of them, by clearing the flag in the database rather
 * than deleting rows, then queries again and redraws the list.
 */
package com.cyronor.tv.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.Special;

import java.util.List;

public class HistoryAdapter extends BaseAdapter{
	
	Activity context;
	/**
	 * Stays null until a query succeeds; getCount reports 0 while it is null.
	 */
	private List specialList=null;
	private BitmapUtils bitmapUtils;
	
	public HistoryAdapter(Activity context) {
		bitmapUtils=new BitmapUtils(context);
		this.context=context;
		getData();
		
	}

	final void getData() {
		//根据时间倒叙查询 
		try {
			// orderBy with true sorts descending, so the most recent entries come first. If the
			// query throws, the previous list is kept.
			specialList=CrashApplication.dbUtils.findAll(Selector.from(Special.class).where("canShowInHistory", "=", 1).orderBy("time",true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}

	public void clearAll() {
		/**
		 * 全部删除的执行的数据库操作
		 * 即将历史列表中所有记录的canShowInHistory变成false;
		 */
		if (specialList!=null&&specialList.size()>0) {
			// A DbException on one record is logged and the loop continues, so the remaining
			// records are still hidden.
			for (Object object : specialList) {
				Special special= (Special) object;
				try {
					special.setCanShowInHistory(false);
					CrashApplication.dbUtils.update(special, "canShowInHistory");
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			//重新去数据库中查询

			getData();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return specialList!=null?specialList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0 for every position; rows come from specialList inside getView
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialViewHolder holder = null;
		// A row is inflated once and its views are cached in a holder tag; recycled rows skip the
		// findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_usesetting_guanzhu, null);
			holder = new SpecialViewHolder();
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.select_useguanzhu_listitem_iv);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.select_useguanzhu_listitem_tv);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.select_useguanzhu_listitem_prgcount_tv);
			holder.ib_dustbin=(ImageButton) convertView.findViewById(R.id.select_useguanzhu_listitem_delete);
			
			convertView.setTag(holder);
		} else {
			holder = (SpecialViewHolder) convertView.getTag();
		}

		final Special special = (Special) specialList.get(position);
		bitmapUtils.display(holder.iv_icon, special.getCover_url());
		holder.tv_count.setText("共" + special.getProgramcount() + "个节目");

		holder.tv_name.setText(String.valueOf(special.getSname()));
		
		// The listeners are set again on every bind, so they always act on the Special now shown
		// in this row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, PlayActivity.class);
					intent.putExtra("special", special);
					context.startActivity(intent);
				// Finishes the history screen after starting playback.
				context.finish();
			}
		});
		//删除历史
		holder.ib_dustbin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					special.setCanShowInHistory(false);
					// If the update throws, the toast, the reload and the redraw are all skipped
					// and the entry stays in the list.
					CrashApplication.dbUtils.update(special, "canShowInHistory");
					ToastUtils.showToast(context, "删除历史");
					getData();

					notifyDataSetChanged();
				} catch (DbException e) {
					e.printStackTrace();
				}
				
			}
		});
		return convertView;
	}

	static class SpecialViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_count;
		public ImageButton ib_dustbin;
	}
}
