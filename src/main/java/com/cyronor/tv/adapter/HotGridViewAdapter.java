/*
 * Fills a grid with specials, each a square cover, a name and a play count, and can show a lazily
 * built footer in the last cell. The constructor configures the image loader and computes the
 * cover size once from the screen width. getView then returns either the shared footer or a
 * recycled item filled through its ViewHolder.
 */
package com.cyronor.tv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.cyronor.tv.R;
import com.cyronor.tv.ui.FooterView;
import com.cyronor.tv.utils.DensityUtils;
import com.cyronor.tv.vo.Special;

import java.util.List;

public class HotGridViewAdapter extends BaseAdapter {

	private boolean footerViewEnable = false;// 是否启用底部的更多
	private Context context;
	private List specials;
	private float mDensity;
	private int mLcdWidth;
	/**
	 * Built on the first footer call in getView and reused after that; until then it is null, so
	 * setFooterViewStatus does nothing.
	 */
	private FooterView footerView;
	private GridView recommendListView;
	private SharedPreferences sp;
	private String footerviewItem;
	private int iv_width;
	private int iv_height;
	private BitmapUtils bitmapUtils;

	public HotGridViewAdapter(Context context, GridView recommendListView, List<Special> list) {
		this.context = context;
		this.specials = list;
		sp = this.context.getSharedPreferences("config", Context.MODE_PRIVATE);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.special_cover);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.special_cover);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		getSystemInfo();
	}

	public FooterView getFooterView() {
		return footerView;
	}

	public void setFooterViewStatus(int status) {
		if (footerView != null) {
			footerView.setStatus(status);
		}
	}

	public boolean isFooterViewEnable() {
		return footerViewEnable;
	}

	public void setFooterViewEnable(boolean footerViewEnable) {
		this.footerViewEnable = footerViewEnable;
	}

	View.OnClickListener footerClickListener;

	public void setOnFooterViewClickListener(View.OnClickListener footerClickListener) {
		this.footerClickListener = footerClickListener;
	}

	/**
	 * Requires an Activity: getView casts the adapter's context to Activity here, so an adapter
	 * built with any other Context fails when the footer is first made.
	 */
	private int getDisplayWidth(Activity context) {
		return context.getWindowManager().getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return specials.size();
	}

	@Override
	public Object getItem(int position) {
		return specials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void getSystemInfo() {
		@SuppressWarnings("deprecation")
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mLcdWidth = dm.widthPixels;
		// Three covers share the screen width after 20 dp are taken off. For example, if 20 dp
		// came to 60 px on a 1080-px screen, each cover is (1080 - 60) / 3 = 340 px; height equals
		// width, so covers are square.
		iv_width = (mLcdWidth - DensityUtils.dipToPx(context, 20.0F)) / 3;
		iv_height = iv_width;
		mDensity = dm.density;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The footer takes the place of the item at the last position rather than being added
		// after it, so getCount still counts that item.
		if (footerViewEnable && position == (specials.size() - 1)) {
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(getDisplayWidth((Activity) context), AbsListView.LayoutParams.WRAP_CONTENT);
				footerView.setLayoutParams(params);
				footerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is read at click time, so one set after the footer was
						// built still receives the click.
						if (footerClickListener != null) {
							footerClickListener.onClick(v);
						}
					}
				});
			}
			setFooterViewStatus(1);
			return footerView;
		} else {
			ViewGroup rl;
			ViewHolder viewHolder = null;
			// Only a recycled RelativeLayout is reused; any other view gets a freshly inflated
			// item whose holder is kept as its tag.
			if (convertView == null || !(convertView instanceof RelativeLayout)) {
				rl = (ViewGroup) View.inflate(context, R.layout.hotgridview_item2, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_icon = (ImageView) rl.findViewById(R.id.iv_icon);
				viewHolder.iv_new = (ImageView) rl.findViewById(R.id.iv_new);
				viewHolder.tv_name = (TextView) rl.findViewById(R.id.tv_name);
				viewHolder.tv_play = (TextView) rl.findViewById(R.id.tv_play);

				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iv_width, iv_height);
				viewHolder.iv_icon.setLayoutParams(lp);
				rl.setTag(viewHolder);
			} else {
				rl = (ViewGroup) convertView;
				viewHolder = (ViewHolder) rl.getTag();
			}
			Special special = (Special) specials.get(position);
			viewHolder.tv_name.setText(special.getSname());
			int playTimes = Integer.parseInt(special.getPlay_times());
			// At 10000 or more the count is shown in units of ten thousand, rounded to two
			// decimals: 123456 gives 12.3456, then round(1234.56) = 1235, then 12.35.
			if (playTimes >= 10000) {
				float tenThousands = (float) playTimes / 10000;
				// 保留两位小数
				float roundedTenThousands = (float) (Math.round(tenThousands * 100)) / 100;
				viewHolder.tv_play.setText("收听"+roundedTenThousands + "万次");
			} else {
				viewHolder.tv_play.setText("收听"+playTimes + "次");
			}
			// 加载图片
			bitmapUtils.display(viewHolder.iv_icon, special.getCover_url());
			return rl;
		}
	}

	class ViewHolder {
		public TextView tv_like;
		public ImageView iv_new;
		private ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_play;
	}
}
