/*
 * Shows one list row per special that has finished downloads, built from DownloadInfo rows in
 * state "5" grouped by sid, with a per-sid program count and, when a matching Special row exists,
 * its total program count. Tapping a row opens PlayActivity with the Special found by sid. The
 * dustbin, after confirmation, deletes every download of that sid (file, database row and manager
 * entry), drops the row and sends a broadcast. A receiver registered in the constructor re-runs
 * the grouped query when the "remove_downloaded_special" action arrives. A handler message builds
 * a gallery whose selection a Timer advances every 5 seconds, with a radio dot per item.
 */
package com.cyronor.tv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.download.DownloadManager;
import com.cyronor.tv.download.DownloadService;
import com.cyronor.tv.utils.Constants;
import com.cyronor.tv.utils.CustomDialog;
import com.cyronor.tv.utils.DensityUtils;
import com.cyronor.tv.utils.TimeUtils;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.DownloadInfo;
import com.cyronor.tv.vo.Special;
import com.cyronor.tv.vo.Time;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists downloaded specials, one row per sid, with an auto-scrolling gallery and dot indicators.
 * Create it with an Activity; unregisterReceiver must be called when done.
 */
public class MyDownloadSpecialsListViewAdapter extends BaseAdapter {

	/**
	 * Loads each row's cover_url into its icon in getView.
	 */
	private BitmapUtils bitmapUtils;

	DownloadManager downloadManager;
	/**
	 * DbModel rows keyed sid, sname, downloadTime, cover_url and count; stays null if the
	 * constructor query throws, so getCount returns 0 and the receiver does nothing.
	 */
	List downloadedSpecials;

	/**
	 * One DbModel per sid with its programcount, read only to append a total to a row's count
	 * text.
	 */
	private List specialModel;

	private BroadcastReceiver receiver;

	// ///////gallary////////////////////////
	Gallery mGallery;
	/**
	 * One dot per gallery item; its view id equals its index so the RadioGroup can check it by
	 * position.
	 */
	protected RadioButton[] gallery_point;
	RadioGroup gallery_points;

	protected ArrayList specials;
	protected Map map;

	protected Timer timer;
	protected MyTimerTask task;
	/**
	 * Index the timer last selected; it wraps back to the first item after the last.
	 */
	int currentItem;
	protected LinearLayout layout;
	private float mDensity;
	private int mLcdWidth;

	/**
	 * On what == 111 it reads "recommends" from map, builds the gallery, then starts a timer whose
	 * first step runs after 5000 ms and repeats every 5000 ms.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				specials = (ArrayList) map.get("recommends");
				initGallery();

				timer = new Timer();
				task = new MyTimerTask();
				timer.schedule(task, 5000, 5000);

				break;

			default:
				break;
			}
		};
	};

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {

			// Timer runs on its own thread, so the selection change is posted to the UI thread,
			// where views must be touched.
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// With 3 specials the steps select 1, 2, then currentItem 2 resets to -1 and
					// selects 0, giving 1, 2, 0, 1 and so on.
					if (currentItem == (specials.size() - 1)) {
						currentItem = -1;
					}

					mGallery.setSelection(currentItem + 1); // 切换图片
					currentItem++;

				}
			});

		}
	}

	/**
	 * Needs specials, mGallery and gallery_points set before the call.
	 */
	final void initGallery() {

		mGallery.setAdapter(new HotProgramGalleryAdapter(specials, context));
		gallery_point = new RadioButton[specials.size()]; // 小点的数组

		// 设置图片底下的小点， 作为指示
		for (int i = 0; i < gallery_point.length; i++) {
			// Each dot is inflated inside its own layout and is detached below before it joins
			// gallery_points, since a view can have only one parent.
			layout = (LinearLayout) View.inflate(context, R.layout.index_content_item_gallery_point, null);
			gallery_point[i] = (RadioButton) layout.findViewById(R.id.gallery_point);

			gallery_point[i].setId(i);

			// The dipToPx result for 10 dp is used as both width and height of each dot.
			int pointLength = DensityUtils.dipToPx(context, 10.0F);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(pointLength, pointLength);
			gallery_point[i].setLayoutParams(layoutParams); // 设置每个点的长度和高度
			// Margins are in pixels and are set on the same params object already given to the
			// dot.
			layoutParams.setMargins(4, 0, 4, 0);

			gallery_point[i].setClickable(false); // 不可点击
			layout.removeView(gallery_point[i]);
			gallery_points.addView(gallery_point[i]);// 将小点的数组添加到滚动条图片的父类RadioGroup中
		}

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Toast.makeText(context, "gallary item onclick:" + position, Toast.LENGTH_SHORT).show();
			}
		});

		// 本gallary图片被选中事件
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// The modulo keeps the index inside the dot array even if the gallery reports a
				// position past its item count.
				gallery_points.check(gallery_point[position % (gallery_point.length)].getId()); // 小点根据选中移动

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	Activity context;
	/**
	 * Shared by the constructor, for the current time, and getView, for each row's download time.
	 */
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Time time;

	public MyDownloadSpecialsListViewAdapter(Activity context, ListView listView) {

		this.context = context;
		bitmapUtils = new BitmapUtils(context);

		// Must follow the context assignment because it reads that Activity's resources.
		getSystemInfo();
		String theDate = formatter.format(new Date());
		time = new Time();
		// The current time is formatted, then handed as text to TimeUtils.fillTime to fill the
		// Time object.
		TimeUtils.fillTime(theDate, time);

		downloadManager = DownloadService.getDownloadManager(context);

		// 按sid分组取出所有已下载的专辑
		try {
			// Only rows whose state is "5" are counted; each sid group yields one row whose count
			// is the number of pname values, sorted on downloadTime. A DbException leaves the list
			// null.
			downloadedSpecials = CrashApplication.dbUtils.findDbModelAll(Selector.from(DownloadInfo.class).groupBy("sid")
					.select("id", "sid", "sname", "downloadTime", "cover_url", "count(pname) as count").where("state", "=", "5").orderBy("downloadTime", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		try {
			specialModel = CrashApplication.dbUtils.findDbModelAll(Selector.from(Special.class).groupBy("sid").select("sid", "programcount").orderBy("liked_count", true));
		} catch (DbException e) {
			e.printStackTrace();
		}

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// If the first query failed the list stays null and broadcasts never fill it.
				if (null != downloadedSpecials) {

					// The old list is cleared before the re-query, so if the re-query throws, the
					// list stays empty and the view shows no rows.
					downloadedSpecials.clear();
					try {
						downloadedSpecials = CrashApplication.dbUtils.findDbModelAll(Selector.from(DownloadInfo.class).groupBy("sid")
								.select("sid", "sname", "downloadTime", "cover_url", "count(pname) as count").where("state", "=", "5").orderBy("downloadTime", true));
					} catch (DbException e) {
						e.printStackTrace();
					}
					MyDownloadSpecialsListViewAdapter.this.notifyDataSetChanged();
				}

			}
		};
		// Registered on the Activity; unregisterReceiver must run before it is destroyed.
		context.registerReceiver(receiver, new IntentFilter("com.cyronor.tv.remove_downloaded_special"));

	}

	@Override
	public int getCount() {

		// A null list shows an empty view rather than throwing.
		return downloadedSpecials != null ? downloadedSpecials.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Rows read downloadedSpecials directly, so no item object is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private void getSystemInfo() {

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mLcdWidth = metrics.widthPixels;
		mDensity = metrics.density;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SpecialViewHolder holder = null;
		// Only a LinearLayout carrying a holder tag is reused; anything else gets a fresh inflate.
		if (convertView != null && convertView instanceof LinearLayout) {
			holder = (SpecialViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.my_download_specials_item, null);
			holder = new SpecialViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.ib_dustbin = (ImageButton) convertView.findViewById(R.id.ib_dustbin);
			convertView.setTag(holder);
		}

		// Final so the row and dustbin listeners below can read the same sid and name.
		final Map dataMap = ((DbModel) downloadedSpecials.get(position)).getDataMap();
		String sname = (String) dataMap.get("sname");
		String count = (String) dataMap.get("count");
		String downloadTime = (String) dataMap.get("downloadTime");
		String cover_url = (String) dataMap.get("cover_url");
		// downloadTime is stored as epoch milliseconds in text; a non-numeric value throws
		// NumberFormatException.
		long longtime = Long.parseLong(downloadTime);
		String formatTime = formatter.format(longtime);
		bitmapUtils.display(holder.iv_icon, cover_url);
		holder.tv_name.setText(sname);
		final String sid = (String) dataMap.get("sid");
		// The sid is matched against every cloud special. Without a match, or with no cloud
		// specials, the text has no total.
		holder.tv_count.setText("已下载" + count + "个节目");
		// Example: count "3" with a matching programcount "10" gives 已下载3个节目(共10个); the else
		// branch on the last entry re-sets the plain text.
		if (null != specialModel) {
			for (int i = 0; i < specialModel.size(); i++) {
				DbModel dbModel = (DbModel) specialModel.get(i);
				String cloudSid = dbModel.getDataMap().get("sid");
				if (sid != null && sid.equals(cloudSid)) {
					String programCount = dbModel.getDataMap().get("programcount");
					holder.tv_count.setText("已下载" + count + "个节目" + "(共" + programCount + "个)");
					break;
				} else if (i == (specialModel.size() - 1)) {
					holder.tv_count.setText("已下载" + count + "个节目");
				}
			}
		}

		// Extras special, download=true and reset_program_data=true go to PlayActivity; a sid with
		// no Special row shows a toast instead.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PlayActivity.class);
				String skey = (String) dataMap.get("sid");
				String sname = (String) dataMap.get("sname");

				Special special = getSpecialById(sid);
				if (null == special) {
					ToastUtils.showToast(context, "special null");

				} else {
					intent.putExtra("special", special);
					intent.putExtra("download", true);
					intent.putExtra("reset_program_data", true);
					context.startActivity(intent);
				}

			}

		});

		holder.ib_dustbin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing is deleted until the positive button is pressed; the negative button
				// only dismisses.
				final CustomDialog dialog = new CustomDialog(context, "", "确定删除此专辑的所有节目?");
				dialog.setButtonListener(R.id.dialog_positive_btn, new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						List<DownloadInfo> downloadInfoList = null;
						try {
							// Fetches every DownloadInfo for this sid regardless of state.
							downloadInfoList = CrashApplication.dbUtils.findAll(Selector.from(DownloadInfo.class).where("sid", "=", dataMap.get("sid")));
						} catch (DbException e) {
							e.printStackTrace();
						}

						// Each pass takes element 0 and then removes it, so the loop runs
						// programCount times and empties the list; with 3 downloads it handles
						// items 0, 1, 2 in turn.
						int programCount = downloadInfoList.size();
						for (int j = programCount; j > 0; j--) {
							DownloadInfo downloadInfo = downloadInfoList.get(0);
							// The file goes first, then the database row, then the manager entry;
							// a DbException in one step is printed and the rest still run.
							File file = new File(downloadInfo.getFileSavePath());
							if (file.exists()) {
								file.delete();
							}
							try {
								CrashApplication.dbUtils.delete(downloadInfo);
							} catch (DbException e) {
								e.printStackTrace();
							}
							downloadInfoList.remove(downloadInfo);
							try {
								downloadManager.removeDownload(downloadInfo, true);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}

						try {
							// position is the one captured when this row was bound; an index past
							// the list end is ignored.
							downloadedSpecials.remove(position);
						} catch (IndexOutOfBoundsException e) {
						}

						Intent intent = new Intent();
						intent.setAction(Constants.removeDownloadedAction);
						// The broadcast lets other screens react, and notifyDataSetChanged redraws
						// this list at once from the shortened list.
						context.sendBroadcast(intent);
						MyDownloadSpecialsListViewAdapter.this.notifyDataSetChanged();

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

		});

		return convertView;
	}

	/*** 根据sid查询已下载的节目所属的专辑 **/
	final Special getSpecialById(String id) {
		Special result = null;
		try {
			result = CrashApplication.dbUtils.findFirst(Selector.from(Special.class).where("sid", "=", id));
			List<Special> allSpecials = CrashApplication.dbUtils.findAll(Selector.from(Special.class));
			for (Iterator iterator = allSpecials.iterator(); iterator.hasNext();) {
				Special special = (Special) iterator.next();
				if (id.equals(String.valueOf(special.getSid())))
					break;
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Calling it twice makes Android throw IllegalArgumentException, because receiver is never
	 * cleared after unregistering.
	 */
	public void unregisterReceiver() {

		if (null != receiver) {
			context.unregisterReceiver(receiver);
		}
	}

	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_size;
		public TextView tv_down_time;
		public TextView tv_del;

	}

	/**
	 * Caches the four row views once per inflated row so reuse skips findViewById.
	 */
	static class SpecialViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_count;
		public ImageButton ib_dustbin;
	}
}
