/*
 * Base class for program-list adapters: it sets a download button's text from a download State and
 * queues a program download. download derives a file name and a time-stamped target path from the
 * program URL. It then checks the network type and the "download_config" preference, and looks up
 * an existing DownloadInfo by content_url. Finally it either reports the program as already queued
 * or hands it to the DownloadManager, updating the button and the program state. like and
 * checkLike only show a toast.
 */
package com.cyronor.tv.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.util.LogUtils;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.download.DownloadService;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Program;

/*** 节目列表的适配器基类，包含下载功能  */
 public abstract class ProgramBaseAdapter extends BaseAdapter {

	 /** 根据下载状态设置控件上的文字   */
	public void checkDownload(Context context, State state, View v) {
		// A null state leaves the view untouched, and any view that is not a TextView is ignored.
		if (state != null) {
			switch (state) {
			case SUCCESS:
				if (v instanceof TextView) {
					((TextView) v).setText("已下载");
				}
				break;
			default:
				if (v instanceof TextView) {
					((TextView) v).setText("下载");
				}
				break;
			}
		}
	}

	/**
	 * 点击下载按钮后的下载操作, 其中v可能是TextView或者ImageView
	 */
	public void download(Context context, Program program, View v) {
		String url = program.getContent_url();
		// For ".../video/a.mp4" fileName is "a.mp4" and target is downloadDir + millis + "a.mp4",
		// e.g. "12345a.mp4"; a URL without "/" gives the whole URL.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		String target = Constants.downloadDir + System.currentTimeMillis() + fileName;
    	
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Stored as a boolean by the settings; defaults to true, so an unset preference allows any network.
		boolean downloadConfig = sp.getBoolean("download_config", true);	
		
		int netWorkType = NetUtils.getNetworkType(context);
		// A type of 0 or below is reported as no network connection.
		if(netWorkType > 0){
			// 下载设置为true时任何网络都可下载, 为false时只在网络类型为1时下载
			boolean allowDownload = false;
			if(downloadConfig){
				allowDownload = true;
			}else{
				// With the setting off only network type 1 is allowed.
				if(netWorkType == 1){
					allowDownload = true;
				}
			}
			if(allowDownload){
			

				// 判断该任务是否已加入下载队列
				DownloadInfo info = null;
				try {
					// A DbException leaves info null, so the program is treated as not yet queued.
					info = CrashApplication.dbUtils.findFirst(Selector.from(DownloadInfo.class).where("content_url", "=", url));
				} catch (DbException e) {
					e.printStackTrace();
				}
	
				if (info != null) {
					ToastUtils.showToast(context,"已经在下载队列中");
					// The program is marked SUCCESS whatever the view type; an ImageView gets the
					// downloading icon instead of text.
					program.setState(State.SUCCESS);
					if (v instanceof TextView) {
						((TextView) v).setText("已下载");
						program.setState(State.SUCCESS);
					} else 
					if (v instanceof ImageView) {
						((ImageView) v).setImageResource(R.drawable.icon_downloading);
					}
				} else {
					// 加入下载队列
					ToastUtils.showToast(context,"已添加到下载队列");
					if (v instanceof TextView) {
						((TextView) v).setText("已下载");
						program.setState(State.SUCCESS);
					} else 
					if (v instanceof ImageView) {
						((ImageView) v).setImageResource(R.drawable.icon_downloading);
					}
					try {
						// The program and target path go to the manager; a DbException is only
						// logged, after the toast and button change have already happened.
						DownloadService.getDownloadManager(context).addDownload(url, fileName, target, true, false, null, program);
					} catch (DbException e) {
						LogUtils.e(e.getMessage(), e);
					}
				}
			}else{
				ToastUtils.showToast(context,"请修改下载设置!");
			}
		}else{
			ToastUtils.showToast(context,"无网络连接!");
		}
	}
	/**
	 * Only shows a toast.
	 */
	public void like(Context context, long id, View v) {
		ToastUtils.showToast(context, "喜欢like");
	}
	public void checkLike(Context context, long id, View v) {
		ToastUtils.showToast(context, "喜欢checkLike");
	}
}
