/*
 * Shows the albums whose isCollected column is 1, read from the shared CrashApplication.dbUtils
 * database, as rows with cover, name and program count. The list is loaded in the constructor and
 * loaded again after each removal. Tapping a row opens PlayActivity with that album and closes the
 * current activity. The row's delete button asks for confirmation, then clears the album's
 * collected flag in the database before refreshing the list.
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
import com.cyronor.tv.utils.CustomDialog;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.Special;

import java.util.List;

public class CollectAlbumAdapter extends BaseAdapter {
	Activity context;

	private List<Special> specialList = null;
	private BitmapUtils bitmapUtils;
	public CollectAlbumAdapter(Activity context) {
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		getData();
	}
	/**
	 * Replaces specialList with a fresh query sorted on sid. If the query throws, the previous
	 * list is kept, which is null before the first successful load, so getCount then reports 0.
	 */
	final void getData(){
		try {
			specialList = CrashApplication.dbUtils.findAll(Selector.from(Special.class).where("isCollected", "=", 1).orderBy("sid",true));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	@Override
	public int getCount() {
		return specialList != null ? specialList.size():0;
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
		SpecialViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collect, null);
			holder = new SpecialViewHolder();
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_collect_cover);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_collect_name);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_collect_count);
			holder.ib_dustbin = (ImageButton) convertView
					.findViewById(R.id.ib_collect);
			convertView.setTag(holder);
		} else {
			holder = (SpecialViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind because a recycled row now shows a different
		// album, and each listener captures this position's Special.
		final Special special = specialList.get(position);

		bitmapUtils.display(holder.iv_icon, special.getCover_url());
		holder.tv_count.setText("共" + special.getProgramcount() + "个节目");
		holder.tv_name.setText(special.getSname() + "");
		
		//点击专辑item到 进入播放,从专辑列表选择节目播放
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PlayActivity.class);
				intent.putExtra("special",special);
				context.startActivity(intent);
				// Finishing the hosting activity removes it from the back stack, so going back
				// from PlayActivity does not return to this list.
				context.finish();
			}
		});
		holder.ib_dustbin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showalert(special);
			}
		});
		return convertView;
	}


	static class SpecialViewHolder {

		// 专辑封面
		public ImageView iv_icon;
		// 专辑名称
		public TextView tv_name;
		// 节目个数
		public TextView tv_count;

		public ImageButton ib_dustbin;

	}
	
	final void showalert(final Special special){	
		final CustomDialog dialog = new CustomDialog(context,"","确定删除收藏?");
		
		dialog.setButtonListener(R.id.dialog_positive_btn,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							special.setCollected(false);
							CrashApplication.dbUtils.saveOrUpdate(special);
							ToastUtils.showToast(context, "删除收藏");
							// The list is reloaded before notifyDataSetChanged so the uncollected
							// album is already gone from specialList when the rows rebind. If
							// saveOrUpdate throws, both steps are skipped but the dialog still
							// closes.
							getData();
							CollectAlbumAdapter.this.notifyDataSetChanged();//更新数据刷新适配器页面
						} catch (DbException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
		dialog.setButtonListener(R.id.dialog_negative_btn,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
}
