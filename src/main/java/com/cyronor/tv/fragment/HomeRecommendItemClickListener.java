/*
 * Opens the page that a tapped gallery recommendation points to, chosen by its type: 3 opens a web
 * view, 1 a topic page, and any other value the play page.
 */
package com.cyronor.tv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.activity.WebViewActivity;
import com.cyronor.tv.activity.ZhuanTiActivity;
import com.cyronor.tv.vo.Recommend;
import com.cyronor.tv.vo.Special;

/**
 * 专辑推荐项被点击后的事件
 */
class HomeRecommendItemClickListener implements AdapterView.OnItemClickListener{

	final HomePageFragment fragment;
	
	HomeRecommendItemClickListener(HomePageFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returns quietly if the gallery data has not loaded or the entry at this position is
		// null.
		if (fragment.recommends == null) return;
		Recommend recommend = (Recommend) fragment.recommends.get(position);
		if (recommend == null) return;
		int type = recommend.getType();
		if (3 == type) { // 网址
			Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
			intent.putExtra("recommend", recommend);
			fragment.startActivity(intent);
		} else if (1 == type) {//专题
			Intent intent = new Intent(fragment.context, ZhuanTiActivity.class);
			// The topic page gets only the sid, under the key tip_id.
			intent.putExtra("tip_id", recommend.getSid());
			fragment.startActivity(intent);
		} else { // Special play page
			// The play page expects a Special, so one is built from the recommend's sid, uploader,
			// name and play count, with the count turned into a string.
			Intent intent = new Intent(fragment.context, PlayActivity.class);
			Special special = new Special();
			special.setSid(recommend.getSid());
			special.setUploader(recommend.getUploader());
			special.setPlay_times("" + recommend.getPlay_times());
			special.setSname(recommend.getSname());
			intent.putExtra("special", special);
			fragment.startActivity(intent);
		}
	}
}
