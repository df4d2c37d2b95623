/*
 * Backs a ListView of finished downloads read from the xUtils database. Each DownloadInfo row is
 * copied into a parallel Program list and into the static MuerFMPlayer.playList, so index i means
 * the same item in all three. Each row view carries a DownloadProgramHolder: tapping the name
 * opens PlayActivity on the matching Program, and the delete button asks for confirmation, then
 * removes the file and the database row. A deletion also sends a broadcast that this adapter's own
 * receiver handles by querying again and redrawing, so downloadInfos and programs must always be
 * rebuilt together.
 */
package com.cyronor.tv.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.utils.CustomDialog;
import com.cyronor.tv.utils.DensityUtils;
import com.cyronor.tv.utils.TimeUtils;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Program;
import com.cyronor.tv.vo.Special;
import com.cyronor.tv.vo.Time;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class DownloadedListViewAdapter extends ProgramBaseAdapter {

	/**
	 * Program copies of downloadInfos, kept in the same order; only downloadinfosToPrograms writes
	 * it.
	 */
	ArrayList programs = new ArrayList();

	/**
	 * DownloadInfo rows that getCount, getItem and getView read; every change must be followed by
	 * downloadinfosToPrograms.
	 */
	List downloadInfos = new ArrayList();

	Activity activity;

	private BroadcastReceiver receiver;

	protected Timer timer;

	private Gallery mGallery;

	private int currentItem;

	RadioGroup gallery_points;

	protected LinearLayout layout;

	protected RadioButton[] gallery_point;

	protected Map map;

	protected ArrayList specials;

	private Time time;

	/**
	 * Used once, in the constructor, to turn the current moment into the text that
	 * TimeUtils.fillTime parses into time.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 系统系统的宽度
	 */
	private int mLcdWidth;

	/**
	 * 系统像素密度
	 */
	private float mDensity;
	

	/**
	 * Loads finished downloads, newest first, and registers a receiver on the activity. The owner
	 * must call unregisterReceiver() before the activity is destroyed, or the registered receiver
	 * leaks.
	 */
	public DownloadedListViewAdapter(Activity context, ListView listView) {
		activity = context;

		// Reads display metrics through activity, so activity must be assigned first.
		getSystemInfo();
		
		List list = null;
		try {
    		// On DbException the list stays null and the adapter starts with no rows.
    		list = CrashApplication.dbUtils.findAll(Selector.from(DownloadInfo.class).where("state", "=", "5").orderBy("downloadTime", true)); 		
    	} catch (DbException e) {
    		e.printStackTrace();
    	}
    	// Clearing before adding means a null result leaves an empty list rather than stale rows.
    	downloadInfos.clear();
    	if (list != null) {
                downloadInfos.addAll(list);
        }
		// Must run after downloadInfos is filled, or programs and the player's playlist would stay
		// empty.
		downloadinfosToPrograms();
		
		// registBroadcast
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				List list = null;
		    	try {
		    		// Each broadcast reloads the whole list rather than patching it, then
		    		// notifyDataSetChanged redraws every row.
		    		list = CrashApplication.dbUtils.findAll(Selector.from(DownloadInfo.class).where("state", "=", HttpHandler.State.SUCCESS).orderBy("downloadTime", true)); 		
		    	} catch (DbException e) {
		    		e.printStackTrace();
		    	}
		    	downloadInfos.clear();
		    	if (list != null) {
		                downloadInfos.addAll(list);
		        }
				downloadinfosToPrograms();
				notifyDataSetChanged();
			}
		};
		IntentFilter filter = new IntentFilter(Constants.removeDownloadedAction);
		// del() sends this action, so a deletion made in this adapter also triggers a reload here.
		filter.addAction("com.cyronor.tv.remove_downloaded_special");
		activity.registerReceiver(receiver, filter);

		// Captures the moment the adapter is built.
		String begTime = formatter.format(new Date());
		time = new Time();
		TimeUtils.fillTime(begTime, time);

	}

	/**
	 * Rebuilds programs with one Program per DownloadInfo, copying the shared fields, then loads
	 * the same Programs into MuerFMPlayer.playList. Call it after every change to downloadInfos;
	 * otherwise play() picks a Program by a stale index.
	 */
	public void downloadinfosToPrograms() {
		programs.clear();
		for (DownloadInfo downloadInfo : (List<DownloadInfo>)downloadInfos) {
			Program program = new Program();
			program.setContent_url(downloadInfo.getContent_url());
			program.setSid(downloadInfo.getSid());
			program.setCover_url(downloadInfo.getCover_url());
			program.setPname(downloadInfo.getPname());
			program.setSname(downloadInfo.getSname());
			program.setUploader(downloadInfo.getUploader());
			program.setDuration(downloadInfo.getDuration());
			program.setPid(downloadInfo.getPid());
			program.setUpload_time(downloadInfo.getUpload_time());
			program.setPlay_times(downloadInfo.getPlay_times());
			program.setLiked_count(downloadInfo.getLiked_count());
			program.setType_1(downloadInfo.getType_1());
			program.setSort(downloadInfo.getSort());
			
			programs.add(program);
		}
		// An existing playlist object is reused rather than replaced, so any code holding that
		// reference sees the new contents.
		if(MuerFMPlayer.playList != null){
			MuerFMPlayer.playList.clear();
			MuerFMPlayer.playList.addAll(programs);
		}
		else{
			MuerFMPlayer.playList = new ArrayList();
			MuerFMPlayer.playList.addAll(programs);
		}

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return downloadInfos == null ? 0 : downloadInfos.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the DownloadInfo, not the Program built from it.
		return downloadInfos.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay stable when the list reloads.
		return position;
	}

	private void getSystemInfo() {
		DisplayMetrics metrics = this.activity.getResources()
				.getDisplayMetrics();
		mLcdWidth = metrics.widthPixels;
		mDensity = metrics.density;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DownloadInfo downloadInfo = (DownloadInfo) downloadInfos
				.get(position);
		DownloadProgramHolder programHolder;
		// Only a recycled LinearLayout is reused; its tag holds the holder attached when the view
		// was first inflated below.
		if (convertView != null && convertView instanceof LinearLayout) {
			programHolder = (DownloadProgramHolder) convertView.getTag();
			programHolder.update(downloadInfo);

		} else {
			convertView = View.inflate(activity,
					R.layout.program_downloaded_entry, null);
			programHolder = new DownloadProgramHolder(downloadInfo);

			// Injection fills the @ViewInject fields and binds the @OnClick methods, so it must
			// come before refresh(), which reads program_name.
			ViewUtils.inject(programHolder, convertView);

			convertView.setTag(programHolder);

			programHolder.refresh();
		}

		return convertView;
	}


	/**
	 * Builds one indicator RadioButton per special and keeps it in step with the gallery
	 * selection. mGallery, gallery_points and specials must all be set before this is called.
	 */
	private void initGallery() {
		mGallery.setAdapter(new HotProgramGalleryAdapter(specials, activity));

		gallery_point = new RadioButton[specials.size()];

		for (int i = 0; i < gallery_point.length; i++) {
			layout = (LinearLayout) View.inflate(activity,
					R.layout.lunbo_point_item, null);
			gallery_point[i] = (RadioButton) layout
					.findViewById(R.id.gallery_point);
			// Using the index as the id lets onItemSelected check a button by its position.
			gallery_point[i].setId(i);

			// 调整RadioButton大小
			int size = DensityUtils.dipToPx(activity, 10.0F);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
			gallery_point[i].setLayoutParams(params);
			params.setMargins(4, 0, 4, 0);
			gallery_point[i].setClickable(false);

			// A view can have only one parent, so the button is detached from its inflated wrapper
			// before it joins gallery_points.
			layout.removeView(gallery_point[i]);
			gallery_points.addView(gallery_point[i]);
		}

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(activity, "gallary item onclick:" + position, Toast.LENGTH_SHORT)
						.show();
			}

		});

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The modulo keeps the index in range, e.g. with 3 specials, position 7 gives 7 %
				// 3 = 1, which checks the second dot.
				gallery_points.check(gallery_point[position
						% gallery_point.length].getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	/**
	 * Row view holder; one instance is tied to each inflated row and is re-pointed at a new
	 * DownloadInfo when the row is recycled.
	 */
	public class DownloadProgramHolder {

		@ViewInject(R.id.program_name)
		TextView program_name;

		@ViewInject(R.id.program_delete)
		ImageButton program_delete;

		DownloadInfo downloadInfo;

		public DownloadProgramHolder(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
		}

		public void update(DownloadInfo downloadInfo) {
			this.downloadInfo = downloadInfo;
			this.refresh();
		}

		@OnClick(R.id.program_name)
		public void play(View view) {
			// Finds the row's index by matching file save paths. If no entry matches, pos stays 0.
			int pos = 0;
			for (int i =0; i< downloadInfos.size(); i++) {
				if (((DownloadInfo)downloadInfos.get(i)).getFileSavePath().equals(downloadInfo.getFileSavePath())) {
					pos = i;
					break;
				}
			}
			// programs is rebuilt whenever downloadInfos changes. The bound check keeps get() from
			// going out of range.
			if (pos < programs.size()) {
				Program program = (Program) programs.get(pos) ;
				
				Special special = new Special();
	    		special.setSid(downloadInfo.getSid());
	    		special.setCover_url(downloadInfo.getCover_url());
	    		special.setSname(downloadInfo.getSname());
	    		special.setUploader(downloadInfo.getUploader());
	    		special.setPlay_times(String.valueOf(downloadInfo.getPlay_times()));
	    		
	    		Intent intent = new Intent(activity, PlayActivity.class);
	    		intent.putExtra("download", true);
	    		intent.putExtra("program", program);
	    		intent.putExtra("reset_program_data", true);
	    		activity.startActivity(intent);
			}

		}
		
		@OnClick(R.id.program_delete)
		public void del(View view)
		{
			final CustomDialog dialog = new CustomDialog(activity, "", "确定删除此节目?");
			dialog.setButtonListener(R.id.dialog_positive_btn, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The entry is dropped from the list and programs is rebuilt before the
					// database delete, so the indexes stay aligned even if that delete fails.
					File file = new File(downloadInfo.getFileSavePath());
					if (file.exists()) {
						file.delete();
					}
					// The holder's downloadInfo is the same object getView took from
					// downloadInfos, so remove(Object) finds it.
					downloadInfos.remove(downloadInfo);
					downloadinfosToPrograms();
					try {
						CrashApplication.dbUtils.delete(downloadInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
					notifyDataSetChanged();
					ToastUtils.showToast(activity, "已删除!");
					
					// This adapter's receiver gets the broadcast too and reloads the rows from the
					// database.
					Intent intent = new Intent();
					intent.setAction("com.cyronor.tv.remove_downloaded_special");
					activity.sendBroadcast(intent);
					dialog.dismiss();
				}
			});
			
			dialog.setButtonListener(R.id.dialog_negative_btn, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			
		}

		/**
		 * Only the name is shown, with surrounding whitespace trimmed.
		 */
		public void refresh() {
			// 节目数据相关
			String pname = downloadInfo.getPname();
			int seconds = downloadInfo.getDuration();
			int fav_count = downloadInfo.getLiked_count();
			int play_count = downloadInfo.getPlay_times();

			pname += "" + "";

			// 数据显示
			// 节目
			this.program_name.setText(pname.trim());
		}

	}
	
	/**
	 * Undoes the registration made in the constructor; it does nothing when no receiver exists.
	 */
	public void unregisterReceiver()
	{
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
		}
	}

}
