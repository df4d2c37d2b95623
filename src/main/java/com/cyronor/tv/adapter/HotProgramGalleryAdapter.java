/*
 * Gallery adapter that shows each Recommend's cover image stretched to fill the item. One
 * BitmapUtils per adapter loads the images, with the same placeholder for loading and for failure.
 */
package com.cyronor.tv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.cyronor.tv.R;
import com.cyronor.tv.vo.Recommend;

import java.util.List;

public class HotProgramGalleryAdapter extends BaseAdapter{
	private List list;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	
	public HotProgramGalleryAdapter(List list, Context context){
		this.list = list;
		mContext = context;
		// The application context is used, so the loader keeps no reference to the Context passed
		// in.
		bitmapUtils = new BitmapUtils(context.getApplicationContext());
		bitmapUtils.configDefaultLoadingImage(R.drawable.blog_content_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.blog_content_default);
		// RGB_565 stores 2 bytes per pixel instead of 4, with no alpha channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}
	
	@Override
	public int getCount() {
		// list must not be null; getView is only asked for positions below this size.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a LinearLayout is reused from recycling; any other view is dropped and a new one
		// inflated with a fresh holder.
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			convertView = View.inflate(mContext, R.layout.hot_program_gallery_item, null);
			//初始化holder
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.image_view_slice);
			//缓存holder
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//防止下标越界
		String url = ((Recommend)list.get(position % list.size())).getCover_url();
		holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
		// Set on every call, because inflating with a null parent gives no Gallery layout params;
		// this makes each item fill the Gallery.
		convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		//加载图片
		bitmapUtils.display(holder.iv_icon, url);
		return convertView;
	}
	
	class ViewHolder{
		ImageView iv_icon;
	}
}
