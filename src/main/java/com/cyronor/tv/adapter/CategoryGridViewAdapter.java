/*
 * Grid adapter for category tiles, each showing a name, a count line and an icon picked by
 * position from a fixed drawable table. Position 0 shows the size of MusicLoader's music list and
 * position 1 the number of DownloadInfo rows in the database. Other positions show the special's
 * play count, shortened to units of 10000 once it reaches 10000. When the footer is enabled, the
 * last item is replaced by one lazily created FooterView, whose clicks are forwarded to the
 * listener set with setOnFooterViewClickListener. The icon size is computed once in the
 * constructor from the screen width.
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
import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.ui.FooterView;
import com.cyronor.tv.utils.DensityUtils;
import com.cyronor.tv.utils.MusicLoader;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Special;

import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {
	/**
	 * When true, the last position renders the footer instead of its special.
	 */
	private boolean footerViewEnable = false;
    private FooterView footerView;
    public FooterView getFooterView() {
        return footerView;
    }
    /**
     * 设置footerview的显示状态
     * @param status
     */
    public void setFooterViewStatus(int status){
        if(footerView != null)
            footerView.setStatus(status);
    }

    /**
     * 是否显示footerview
     */
    public boolean isFooterViewEnable() {
        return footerViewEnable;
    }
    private int getDisplayWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}
    public void setFooterViewEnable(boolean footerViewEnable) {
        this.footerViewEnable = footerViewEnable;
    }
    /**
     * Read at click time by the footer's own listener, so it may be set after the footer view
     * exists.
     */
    View.OnClickListener footerClickListener;
    public void setOnFooterViewClickListener(View.OnClickListener onClickListener){
        footerClickListener = onClickListener;
    }
	private BitmapUtils bitmapUtils;
	private Context context;
	private List specials;
	private GridView recommendListView;
	private SharedPreferences sp;
	private float mDensity;

	/**
	 * getView indexes this by position, so every non-footer position must be below 12.
	 */
	private int[] res = { R.drawable.hm_local, R.drawable.hm_download,
			R.drawable.hm_hot, R.drawable.hm_jgx,
			R.drawable.hm_ggs, R.drawable.hm_txs,
			R.drawable.hm_amds, R.drawable.hm_qgzs,
			R.drawable.hm_xljt, R.drawable.hm_mrzj,
			R.drawable.hm_ssnn, R.drawable.hm_yyll, };
	/**
	 * Side of the square icon tile in pixels, set by getSystemInfo.
	 */
	private int iv_height;
	private int iv_width;
	private int mLcdWidth;
	private String footerviewItem;

	public CategoryGridViewAdapter(Context context, GridView gridview_recommend, List list) {
		this.context = context;
		this.specials = list;
		this.sp = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		this.bitmapUtils = new BitmapUtils(context);
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.gridview_loading_bg);
		this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.gridview_loading_bg);
		// RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
		this.bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		getSystemInfo();
	}

	// 获取下载数量
		private long getDownloadNum() {
			// Stays 0 when the count query fails.
			long num = 0;
			try {
				num = CrashApplication.dbUtils.count(DownloadInfo.class);
			} catch (DbException e) {
				e.printStackTrace();
			}
			return num;
		}

	@Override
	public int getCount() {
		// The count includes the footer slot, since the footer replaces the last special rather
		// than adding a row.
		return this.specials.size();
	}

	@Override
	public Object getItem(int position) {
		return this.specials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void getSystemInfo() {
		DisplayMetrics metric = this.context.getResources().getDisplayMetrics();
		this.mLcdWidth = metric.widthPixels;
		// Three columns after a 20 dp margin. Example: a 1080 px screen where dipToPx gives 60 px
		// yields (1080 - 60) / 3 = 340 px per tile.
		this.iv_width = (mLcdWidth - DensityUtils.dipToPx(context, 20)) / 3;
		this.iv_height = this.iv_width;
		this.mDensity = metric.density;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ViewGroup layout;
        // footerview replaces the last item
        if (footerViewEnable && position == specials.size() - 1){
            // Created once and reused on every later bind. It spans the display width, so context
            // must be an Activity for the cast.
            if (footerView == null){
                footerView = new FooterView(parent.getContext());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                		getDisplayWidth((Activity)context), AbsListView.LayoutParams.WRAP_CONTENT);
                footerView.setLayoutParams(lp);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (footerClickListener != null){
                            footerClickListener.onClick(v);
                        }
                    }
                });
            }
            // Resets the footer to status 1 on every bind, overriding any status set earlier
            // through setFooterViewStatus.
            setFooterViewStatus(1);
            return footerView;
        }
		// Only a RelativeLayout is taken as a recycled tile whose tag holds the ViewHolder. Any
		// other view leads to a fresh inflate.
		if(convertView != null && convertView instanceof RelativeLayout){
			layout = (ViewGroup) convertView;
			viewHolder = (ViewHolder) layout.getTag();
		} else{
			layout = (ViewGroup) View.inflate(this.context, R.layout.gridview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_icon = (ImageView) layout.findViewById(R.id.iv_special_icon);
			viewHolder.iv_new = (ImageView) layout.findViewById(R.id.iv_new);
			viewHolder.tv_name = (TextView) layout.findViewById(R.id.tv_name);
			viewHolder.tv_play = (TextView) layout.findViewById(R.id.tv_num_int);
			
			// The icon is sized only when a tile is inflated, and recycled tiles keep that size.
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(this.iv_width,this.iv_height);
			viewHolder.iv_icon.setLayoutParams(params);
			layout.setTag(viewHolder);
		}
		Special special = (Special) this.specials.get(position);
		viewHolder.tv_name.setText(special.getSname());
		switch (position){
		case 0:
		    // The music list is fetched on each bind of position 0, and a null list leaves the
		    // count text unchanged.
		    List songs = MusicLoader.getInstance(context.getContentResolver()).getMusicList();
		    if(songs != null){
		    	viewHolder.tv_play.setText(songs.size()+"首");
		    }
			break;
		case 1://已下载
			// Queries the database on each bind of position 1.
			viewHolder.tv_play.setText(getDownloadNum()+"首");
			break;
		default:
			// play_times must hold a decimal integer, since parseInt throws NumberFormatException
			// on null or other text.
			int play_num= Integer.parseInt(special.getPlay_times());
			if(play_num >= 10000){
				// Rounds to two decimals in units of 10000: 123456 / 10000 is 12.3456, times 100
				// is 1234.56, which rounds to 1235, and divided by 100 gives 12.35.
				float num=Math.round(play_num/10000.0f*100)/100.0f;;
				viewHolder.tv_play.setText("收听"+num+"万次");
			}else{
				viewHolder.tv_play.setText("收听"+play_num+"次");
			}
			break;
		}
			// The icon comes from res by position, not from the special, so the list order must
			// match the drawable table.
			viewHolder.iv_icon.setImageResource(res[position]);
		
		return layout;
	}

	/**
	 * Holds a tile's child views in the layout's tag so recycled tiles skip findViewById.
	 */
	static class ViewHolder {
		ImageView iv_icon;
		ImageView iv_new;
		TextView tv_name;
		TextView tv_play;
		TextView tv_like;
	}
}
