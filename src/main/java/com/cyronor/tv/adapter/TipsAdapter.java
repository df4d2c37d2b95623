/*
 * Binds a list of Special items to rows that show a cover image, a play count and a name, reusing
 * rows through a tag-held view holder. Covers load through xUtils BitmapUtils, which is created
 * once per adapter from the activity.
 */
package com.cyronor.tv.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.cyronor.tv.R;
import com.cyronor.tv.vo.Special;

import java.util.List;

public class TipsAdapter extends BaseAdapter {
	private Activity context;
	private List mTips = null;
	private BitmapUtils bitmapUtils;

	/**
	 * Child views of one row, kept as the row's tag so a reused row needs no lookups.
	 */
	static class SpecialViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_count;
		public ImageButton ib_dustbin;
	}
	
	public TipsAdapter(Activity context,List tips) {
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
		this.mTips = tips;
	}

	@Override
	public int getCount() {
		return mTips!=null?mTips.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Throws for a null list or an out-of-range position, whereas getCount reports zero for a
		// null list.
		return mTips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpecialViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tips, null);
			holder = new SpecialViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.ad_iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.ad_tv_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.s_count);
			convertView.setTag(holder);
		} else {
			holder = (SpecialViewHolder) convertView.getTag();
		}
		Special tip = (Special) mTips.get(position);
		// The cover is requested on every bind, so a recycled row shows the image for its new
		// position.
		bitmapUtils.display(holder.iv_icon, tip.getCover_url());
		holder.tv_count.setText("收听"+tip.getPlay_times()+"次");
		// Concatenating an empty string turns a null name into the text "null" instead of failing.
		holder.tv_name.setText(tip.getSname()+"");
		return convertView;
	}

}
