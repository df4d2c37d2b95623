/*
 * Backs a list of programs with one row each: name, duration, play count, a playing marker and a
 * download control. Rows are recycled through a ViewHolder. Download state comes from two lists
 * that getDbData fills: stored rows from the local database and the live queue from the download
 * manager. The constructor fills both lists first, and the row click and downloadAll refresh them
 * around each download. download checks the network and the saved download setting before it
 * queues a program with the application's download manager.
 */
package com.cyronor.tv.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.download.DownloadManager;
import com.cyronor.tv.download.DownloadService;
import com.cyronor.tv.service.IServicePlayer;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.utils.NetUtils;
import com.cyronor.tv.utils.TimeUtils;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Special;

import java.util.List;

public class ProgramListAdapter extends BaseAdapter {
	/**
	 * Raw list whose elements getView, showText and downloadAll cast to Program; a null list gives
	 * zero rows.
	 */
	private List mPrograms;
	private IServicePlayer mPlayer;
	Context mContext;
	private Special mSpecial;
	/**
	 * Read on every getView, so a change only shows on rows bound afterwards, for example after
	 * notifyDataSetChanged.
	 */
	public boolean showPlayIconThisPage;
	private boolean showDownloadIcon;
	/**
	 * DownloadInfo rows from getDbData's database query; stays null until a query succeeds, and
	 * isInDownloadInfoList treats null as empty.
	 */
	private List downloadInfoList = null;
	/**
	 * Queue taken from the download manager; it is replaced on each getDbData call and is not
	 * updated by download itself.
	 */
	private List downloadingList;
	private DownloadManager downloadManager;

	/**
	 * Cached child views of one row, stored as the row's tag so a recycled row skips findViewById.
	 */
	static  class ViewHolder{
		TextView tv_name;
		TextView tv_duration;
		TextView tv_playtimes;
		ImageView iv_bopu;
		TextView iv_download;
	}

	public ProgramListAdapter(Context context, List programs,
			IServicePlayer player, Special special, boolean showDownloadIcon) {
		super();
		this.mPrograms = programs;
		this.mContext = context;
		this.mPlayer = player;
		this.mSpecial = special;
		this.showDownloadIcon = showDownloadIcon;
		// Loads both download lists before the first getView so showText has data to check.
		getDbData();
	}

	@Override
	public int getCount() {
		return mPrograms != null ? mPrograms.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a RelativeLayout is reused as a row carrying a ViewHolder tag; any other view is
		// replaced by a fresh inflate.
		if (convertView != null && convertView instanceof RelativeLayout) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View
					.inflate(mContext, R.layout.item_program_list, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
			holder.tv_playtimes = (TextView) convertView.findViewById(R.id.tv_playtimes);
			holder.iv_bopu = (ImageView) convertView
					.findViewById(R.id.iv_bopu);
			holder.iv_download = (TextView) convertView
					.findViewById(R.id.iv_download);
			convertView.setTag(holder);
		}
		final  Program program = (Program) mPrograms.get(position);
			try {
				// The marker shows when the player's play-mode value equals this position or its
				// data source equals this program's URL, and only while showPlayIconThisPage is
				// set; both remote calls can throw RemoteException.
				if ((mPlayer.getPlayMode() == position || program.getContent_url().equals(mPlayer.getDataSource()))
						&& showPlayIconThisPage) {
					holder.iv_bopu.setVisibility(View.VISIBLE);
				} else {
					holder.iv_bopu.setVisibility(View.INVISIBLE);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		holder.tv_name.setText(program.getPname());
		holder.tv_duration.setText("时长："+TimeUtils.formatSeconds(program.getDuration()));
		// The listener is rebound on every bind, so a recycled row always acts on its current
		// program and holder.
		holder.iv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refreshes both lists first, so download's queue check sees downloads added since
				// the last bind.
				getDbData();
				download(mContext, program,  holder.iv_download);
			}
		});
		showText(position, program, holder.iv_download);
		holder.tv_playtimes.setText("收听："+program.getPlay_times()+"次");
		return convertView;
	}

	private void showText(int position, Program program, TextView view) {
		// Hidden controls skip both list checks.
		if(!showDownloadIcon){
			view.setVisibility(View.GONE);
			return;
		}
		boolean isDownload = false;
		if(isInDownloadInfoList(downloadInfoList, program)){
			view.setText("已下载");
			view.setCompoundDrawables(null, null, null, null);
			view.setClickable(false);
			isDownload = true;
			// A program found among the stored rows is marked HttpHandler.State.SUCCESS.
			program.setState(HttpHandler.State.SUCCESS);
		}
		// A program found in both lists ends with this label, because this check overwrites the
		// first.
		if(isInDownloadInfoList(downloadingList, program)){
			view.setText("下载中");
			view.setCompoundDrawables(null, null, null, null);
			view.setClickable(false);
			isDownload = true;
		}
		// Every branch sets text, drawable and clickability because the TextView may be recycled
		// from a row in another state.
		if(!isDownload){
			view.setText("");
			view.setClickable(true);
			Drawable download = mContext.getResources().getDrawable(R.drawable.public_play_list_download);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; without them the icon would not appear.
			download.setBounds(0, 0, download.getMinimumWidth(), download.getMinimumHeight());
			view.setCompoundDrawables(null, null, download, null);
		}
	}
	
	private boolean isInDownloadInfoList(List downloadInfoList,Program program) {
		if(downloadInfoList == null)
			return false;
        for(int i=0;i<downloadInfoList.size();i++){
        	// Programs match on pid alone in a linear scan, so each showText costs two full scans.
        	if(((DownloadInfo)downloadInfoList.get(i)).getPid()==program.getPid()){
        		return true;
        	}
        }
        return false;
	}
	
	public void downloadAll() {
		// Skips programs that are already stored or queued, using the lists as they stood before
		// the loop. A null view means no row changes until notifyDataSetChanged.
		for(Object p : mPrograms) {
			Program program = (Program)p;
			if(!isInDownloadInfoList(downloadInfoList, program) && !isInDownloadInfoList(downloadingList, program))
			download(mContext, program, null);
		}
		// Refreshes the lists after queueing so that rebound rows show the new queue state.
		getDbData();
		notifyDataSetChanged();
	}

	public void download(Context context, Program program, View view){
		String url = program.getContent_url();
		String fileName = url.substring(url.lastIndexOf("/")+1);
		// The millisecond prefix keeps repeated downloads of one name apart, and the name keeps
		// programs queued in the same millisecond apart: 1234 and "7.wav" give "12347.wav".
		String targetPath = Constants.downloadDir+System.currentTimeMillis()+fileName;
		SharedPreferences preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Defaults to true when the setting was never saved.
		boolean downloadConfig = preferences.getBoolean("download_config", true);
		int networkType = NetUtils.getNetworkType(context);
		// The checks run on every call, so during downloadAll a failing check shows its toast once
		// per remaining program.
		if(networkType<=0) {
			ToastUtils.showToast(context, "无网络连接!");
			return ;
		}
		// Reduces to downloadConfig || networkType == 1: with the setting on, any positive type
		// may download; with it off, only type 1 may.
		if(!(downloadConfig || (!downloadConfig && networkType==1))) {
			ToastUtils.showToast(context, "请修改下载设置!");
			return ;
		}
		DownloadInfo download = null;
		try {
			download = CrashApplication.dbUtils.findFirst(
						Selector.from(DownloadInfo.class).
						where("content_url", "=", url).
						where("state", "=", "5"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A program already queued only has its label updated; otherwise it is handed to the
		// application's download manager with the derived file name and target path.
		if(isInDownloadInfoList(downloadingList, program)) {
			ToastUtils.showToast(context, "已经在下载队列中");
			program.setState(HttpHandler.State.SUCCESS);
			// Only a TextView is changed; a null view, as passed by downloadAll, changes nothing.
			if(view instanceof TextView){
				((TextView)view).setText("下载中");
				((TextView)view).setCompoundDrawables(null, null, null, null);
				((TextView)view).setClickable(false);
				program.setState(HttpHandler.State.SUCCESS);
			} else if(view instanceof ImageView) {
				// image views are left unchanged
			}
		} else {
			ToastUtils.showToast(context, "已添加到下载队列");
			if(view instanceof TextView){
				((TextView)view).setText("下载中");
				((TextView)view).setCompoundDrawables(null, null, null, null);
				program.setState(HttpHandler.State.SUCCESS);
			} else if(view instanceof ImageView) {
				// image views are left unchanged
			}
			try {
				CrashApplication.getDownloadManager().addDownload(url, fileName, targetPath, true, false, null, program);
			} catch (DbException ex) {
				// Database failures while queueing are logged and not rethrown.
				LogUtils.e(ex.getMessage(), ex);
			}
		}
	}
	
	final void getDbData() {
		try {
            // Reads the rows whose state column is "5", ordered by downloadTime; only pid
            // membership is used from them.
            downloadInfoList = CrashApplication.dbUtils.findAll(
                            Selector.from(DownloadInfo.class).
                            where("state", "=", "5").
                            orderBy("downloadTime", true));
        } catch (DbException e) {
        	// On a DbException the previous list stays in place, which is null on the first call.
        	e.printStackTrace();
        }
		// The queue comes from DownloadService's manager and is fetched again on every call.
		downloadManager = DownloadService.getDownloadManager(mContext);
		downloadingList = downloadManager.getDownloads();
            
	}
}
