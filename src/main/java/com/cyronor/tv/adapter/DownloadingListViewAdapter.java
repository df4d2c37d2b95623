/*
 * Shows the download manager's entries as list rows, with one DownloadView holder per row, and
 * handles taps on them to play, pause or resume, and delete. getView binds a row and then hooks
 * the item's HTTP callback to a DownloadRequestCallBack. Every event on that callback redraws
 * whichever row currently shows that download, reached through a weak reference kept in the
 * callback's user tag. The host must call unregisterReceiver before its activity is destroyed,
 * because the constructor registers a receiver that redraws the whole list.
 */
package com.cyronor.tv.adapter;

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
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.activity.PlayActivity;
import com.cyronor.tv.download.DownloadCallback;
import com.cyronor.tv.download.DownloadManager;
import com.cyronor.tv.download.DownloadService;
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
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Timer;

public class DownloadingListViewAdapter extends ProgramBaseAdapter {

		
		/**
		 * Screen density and width in pixels, filled by getSystemInfo when the adapter is built.
		 */
		private float mDensity;
		private int mLcdWidth;
		/**
		 * Single source of rows: getCount, getItem and getView all index its list, and the row
		 * actions cancel, resume or remove entries through it.
		 */
		DownloadManager downloadManager;
		
		protected ArrayList specials;
		protected Map map;
		protected Timer timer;
		
		private BroadcastReceiver receiver;
		protected RadioButton[] gallery_point;
		RadioGroup gallery_points;
		protected LinearLayout layout;
		private int currentItem;
		/**
		 * 大图
		 */
		private Gallery mGallery;
		/**
		 * Pattern used to turn the construction time into text before it is parsed into time;
		 * refresh also formats the download time with it.
		 */
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Activity activity;
		private Time time;

		public DownloadingListViewAdapter(Activity activity, ListView listview) {
			super();
			this.activity = activity;
			/**
			 * 获得空间相关属性
			 */
			getSystemInfo();

			// Positions passed to getCount, getItem and getView are indexes into this manager's
			// download list.
			downloadManager=DownloadService.getDownloadManager(activity);
			downloadManager.getDownloads();
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					notifyDataSetChanged();
				}
			};
			// Any broadcast with this action redraws the list. The registration lasts until
			// unregisterReceiver is called, which has to happen before the activity is destroyed or
			// Android reports a leaked receiver.
			activity.registerReceiver(receiver, new IntentFilter(Constants.removeDownloadedAction));
			
			/**
			 * 按当前时间填充Time对象
			 */
			String currentTime = formatter.format(new Date());
			// The current moment is formatted with formatter's pattern and handed to
			// TimeUtils.fillTime, so time holds the moment this adapter was created.
			time = new Time();
			TimeUtils.fillTime(currentTime, time);
		}
		@Override
		public int getCount() {
			// Follows the manager directly, so a removal there shows up after the next
			// notifyDataSetChanged.
			return downloadManager.getCount();
		}

		@Override
		public Object getItem(int position) {
			return downloadManager.getDownload(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * 获取屏幕宽度和密度
		 */
		private void getSystemInfo() {
			// Reads this.activity, so the constructor may call it only after assigning that field.
			DisplayMetrics metrics = activity.getResources()
					.getDisplayMetrics();
			mLcdWidth = metrics.widthPixels;
			mDensity = metrics.density;
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			 final DownloadInfo downloadInfo = downloadManager.getDownload(position);
	        DownloadView downloadView = null;
	        // A recycled row is reused only when it is a LinearLayout; its tag is taken to be the
	        // DownloadView stored when it was inflated, and update rebinds that holder to the new
	        // item and redraws it.
	        if (view != null && view instanceof LinearLayout) {
	            downloadView = (DownloadView) view.getTag();
	            downloadView.update(downloadInfo);
	        } else {
	            // A new row is inflated, its annotated holder fields are injected from the view,
	            // and the holder is saved as the tag so later recycling can find it.
	            view = View.inflate(activity, R.layout.item_download_listview, null);
	            downloadView = new DownloadView(this,downloadInfo);
	            ViewUtils.inject(downloadView, view);
	            view.setTag(downloadView);

	            // Runs only after inject, because refresh writes to the injected widgets.
	            downloadView.refresh();
	        }

	        HttpHandler<File> handler = downloadInfo.getHandler();
	        // Only items with an HTTP handler get live updates. The user tag is reset on every
	        // bind, so progress events redraw the holder that now shows this item rather than one
	        // that was recycled for another position.
	        if (handler != null) {
	            RequestCallBack<File> callBack = handler.getRequestCallBack();
	            if (callBack instanceof DownloadCallback) {
	                DownloadCallback downloadCallback = (DownloadCallback) callBack;
	                // The delegate is attached once per callback, so binding the same item again
	                // does not replace it.
	                if (downloadCallback.getDelegate() == null) {
	                    downloadCallback.setDelegate(new DownloadRequestCallBack(this));
	                }
	            }
	            // 设置用户标记
	            callBack.setUserTag(new WeakReference<DownloadView>(downloadView));
	        }
	        return view;

		}

		/**
		 * 初始化热门专辑大图和小白点
		 */
		private void initGallery() {
			mGallery.setAdapter(new HotProgramGalleryAdapter(specials,
					activity));

			// 小白点
			gallery_point = new RadioButton[specials.size()];
			for (int i = 0; i < gallery_point.length; i++) {
				layout = (LinearLayout) View.inflate(activity,
						R.layout.catch_programlist_item_small_point, null);
				gallery_point[i] = (RadioButton) layout
						.findViewById(R.id.catch_programlist_item_small_radiobutton);
				gallery_point[i].setId(i);

				int pixel = DensityUtils.dipToPx(activity, 10f);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(pixel, pixel);
				
				gallery_point[i].setLayoutParams(params);
				// params is the object already set on the button, so these margins still take
				// effect.
				params.setMargins(4, 0, 4, 0);
				gallery_point[i].setClickable(false);
				// 先将gallery_point从原layout中移除，再加入gallery_points
				layout.removeView(gallery_point[i]);
				gallery_points.addView(gallery_point[i]);
			}

			mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Toast.makeText(activity, "gallary item onclick:" + position,
							Toast.LENGTH_SHORT).show();
				}
			});

			mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					gallery_points.check(gallery_point[position % gallery_point.length].getId());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

		/**
		 * 格式化文件大小
		 * 
		 */
		final String formatSize(long size) {
			// Uses at most one decimal place, e.g. 1536 gives 1.5KB and 5242880 gives 5MB. Digits
			// follow the default locale.
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(1);
			String text;
			// Below 1000 the raw byte count is shown, e.g. 999B. From 1000 to 1023 the value is
			// already shown in KB, e.g. 1000 / 1024 ≈ 0.98, which prints as 1KB.
			if (size < 1000) {
				text = size + "B";
			} else if (size < 1024000) {
				text = numberFormat.format(size / 1024f) + "KB";
			} else if (size < 1048576000) {
				// The bounds of 1024000 and 1048576000 are 1000 units of the previous divisor, so
				// a value switches units before it reaches 1024 of them, e.g. 1048575 bytes shows
				// as 1,024KB and 1048576 shows as 1MB.
				text = numberFormat.format(size / 1048576f) + "MB";
			} else {
				text = numberFormat.format(size / 1073741824f) + "GB";
			}
			return text;
		}
		/**
		 * Android throws IllegalArgumentException when a receiver that is not registered is
		 * unregistered, so this should run once per adapter.
		 */
		public void unregisterReceiver() {
			if (receiver != null) {
				activity.unregisterReceiver(receiver);
			}
		}

		/**
		 * Treats start, progress, success, failure and cancellation alike: each one only redraws
		 * the row found through the user tag that getView set.
		 */
		static class DownloadRequestCallBack extends RequestCallBack<File> {
	        final DownloadingListViewAdapter adapter;

	        DownloadRequestCallBack(DownloadingListViewAdapter adapter) {
	            this.adapter = adapter;
	        }
	        private void refreshListItem() {
	            // The tag is unset until getView has bound a row for this download.
	            if (userTag == null) return;
				WeakReference<DownloadView> tag = (WeakReference<DownloadView>) userTag;
	            // The holder is weakly held, so it may already be gone; in that case the event is
	            // dropped and the next bind redraws the row.
	            DownloadView downloadView = tag.get();
	            if (downloadView != null) {
	                downloadView.refresh();
	            }
	        }

	        @Override
	        public void onStart() {
	            refreshListItem();
	        }

	        @Override
	        public void onLoading(long total, long current, boolean isUploading) {
	            refreshListItem();
	        }

	        @Override
	        public void onSuccess(ResponseInfo<File> responseInfo) {
	            refreshListItem();
	        }

	        @Override
	        public void onFailure(HttpException error, String msg) {
	            refreshListItem();
	        }

	        @Override
	        public void onCancelled() {
	            refreshListItem();
	        }
	    }

		
		
	    /**
	     * Row holder whose widgets xUtils fills by id through ViewInject. downloadInfo is the item
	     * the row currently shows and changes whenever the row is recycled.
	     */
	    public static class DownloadView {
	        final DownloadingListViewAdapter adapter;

	        @ViewInject(R.id.donwload_container_progress)
	        LinearLayout donwload_container_progress;//下载详情容器
	        
	        @ViewInject(R.id.download_play)
	        ImageButton download_play;//开始|停止
	        
	        @ViewInject(R.id.download_name)
	        TextView download_name;//下载的名称
	        
	        @ViewInject(R.id.download_hasdone)
	        TextView download_hasdone;//正在等待|下载完成
	        
	        @ViewInject(R.id.download_speed)
	        TextView download_speed;//已下载/总大小
	        
	        @ViewInject(R.id.download_progress)
	        ProgressBar download_progress;//进度条
	        

	        DownloadInfo downloadInfo;

	        public DownloadView(DownloadingListViewAdapter downloadingListViewAdapter, DownloadInfo downloadInfo) {
	            this.adapter = downloadingListViewAdapter;
	            this.downloadInfo = downloadInfo;
	        }

	        /**
	         * Called from getView when a recycled row is rebound to another download.
	         */
	        public void update(DownloadInfo downloadInfo) {
	            this.downloadInfo = downloadInfo;
	            refresh();
	        }

	        /**
	         * Tapping the name starts PlayActivity with a Program built from the download's
	         * fields.
	         */
	        @OnClick(R.id.download_name)
			public void play(View view) {
	        	Special special=null;
	        	try {
					// The Special stays null when no row matches the sid or when the query throws.
					special=CrashApplication.dbUtils.findFirst(Selector.from(Special.class).where("sid", "=", downloadInfo.getSid()));
				} catch (DbException e) {
					e.printStackTrace();
				}
	    		Special downloadspc=new Special();
	    		downloadspc.setSid(downloadInfo.getSid());
	    		downloadspc.setCover_url(downloadInfo.getCover_url());
	    		downloadspc.setPlay_times(String.valueOf(downloadInfo.getPlay_times()));
	    		if (special!=null) {
	    			downloadspc.setSname(special.getSname());
		    		downloadspc.setUploader(special.getUploader());
				}
	    		//构建要播放的节目
	    		Program program=new Program();
	    		// The content, cover, ids, name and sort order are copied from the download record
	    		// into the Program that PlayActivity receives.
	    		program.setContent_url(downloadInfo.getContent_url());
	    		program.setCover_url(downloadInfo.getCover_url());
	    		program.setPid(downloadInfo.getPid());
	    		program.setSid(downloadInfo.getSid());
	    		program.setPname(downloadInfo.getPname());
	    		program.setSort(downloadInfo.getSort());
	    		Intent intent=new Intent(adapter.activity,PlayActivity.class);
	    		intent.putExtra("program", program);
	    		intent.putExtra("reset_program_data", true);
	    		adapter.activity.startActivity(intent);
			}
	        
	        
	        
	        /**
	         * The button's action depends on the current state: an active or waiting download is
	         * cancelled, and a cancelled or failed one is resumed.
	         */
	        @OnClick(R.id.download_play)
	        public void stop(View view) {//开始停止
	            HttpHandler.State state = downloadInfo.getState();
	            switch (state) {
	                case WAITING:
	                case STARTED:
	                case LOADING:
	                    try {
	                    	// A cancel that throws DbException is only logged, but the icon still
	                    	// switches to the start image and the list is redrawn.
	                    	adapter.downloadManager.cancelDownload(downloadInfo);
	                    } catch (DbException e) {
	                        LogUtils.e(e.getMessage(), e);
	                    }
	                    download_play.setBackgroundResource(R.drawable.alldown_start);
	                    adapter.notifyDataSetChanged();
	                    break;
	                case CANCELLED:
	                case FAILURE:
	                    try {
	                    	// Resuming gets a new DownloadRequestCallBack, so later events reach
	                    	// this adapter's rows.
	                    	adapter.downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack(adapter));
	                    } catch (DbException e) {
	                        LogUtils.e(e.getMessage(), e);
	                    }
	                    download_play.setBackgroundResource(R.drawable.alldown_stop);
	                    adapter.notifyDataSetChanged();
	                    break;
	                // A finished download has no action here.
	                case SUCCESS:
	                default:
	                    break;
	            }


	        }

	        /**
	         * Asks for confirmation in a dialog; only the positive button deletes anything.
	         */
	        @OnClick(R.id.download_del)
	        public void del(View view) {
	            final CustomDialog dialog = new CustomDialog(adapter.activity, "", "确定删除此节目?");
	            dialog.setButtonListener(R.id.dialog_positive_btn, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						/**
						 * 删除本地文件和下载记录
						 */
						String filepath=downloadInfo.getFileSavePath();
						//删除文件
						File file=new File(filepath);
						// A missing file is skipped, so the record is still removed when the file
						// is already gone.
						if (file.exists()) {
							file.delete();
						}
						
						//删除下载记录
						try {
							// Passes true, unlike the automatic removal of finished items in
							// refresh.
							adapter.downloadManager.removeDownload(downloadInfo,true);
						} catch (DbException e) {
							e.printStackTrace();
						}
						//刷新listview
						adapter.notifyDataSetChanged();
						//提示
						ToastUtils.showToast(adapter.activity, "已删除!");
						/**
						 * 发送删除广播
						 */
						Intent intent=new Intent();
						// Sent on every confirmed delete, even when removing the record threw.
						intent.setAction("com.cyronor.tv.remove_downloaded_special");
						adapter.activity.sendBroadcast(intent);
						dialog.dismiss();
					}
				});
	            // Cancel only closes the dialog and leaves the file and the record as they are.
	            dialog.setButtonListener(R.id.dialog_negative_btn, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	            dialog.show();
	        }
	        
	        /**
	         * Redraws every widget from downloadInfo; both getView paths and every callback event
	         * end here.
	         */
	        public void refresh() {
	            String pname = downloadInfo.getPname();
	            downloadInfo.getDuration();
	            downloadInfo.getLiked_count();
	            downloadInfo.getPlay_times();
	            download_name.setText(pname);

	            adapter.formatter.format(downloadInfo.getDownloadTime());//下载时间
	            
	            // Bytes so far and the full length feed both the size text and the progress bar.
	            long current = downloadInfo.getProgress();//当前位置
				long total = downloadInfo.getFileLength(); //文件总长度
				String totalString= adapter.formatSize(total);
				String currentString=adapter.formatSize(current);
				String text=currentString+"/"+totalString;//已下载/总大小
				// With a total of zero or less, the size text is cleared and the bar reset to
				// zero.
				if (total>0) {
					// Multiplies before dividing in long arithmetic, e.g. 512000 * 100 / 2048000 =
					// 25.
					int progress= (int) (current*100/total);
					download_progress.setProgress(progress);
				}else {
					text="";
					download_progress.setProgress(0);
				}
	         
	            // With no state, only the name, size text and bar above are updated, and the
	            // visibilities stay as the previous bind left them.
	            HttpHandler.State state = downloadInfo.getState();
	            if (state!=null) {
					
	            
	            switch (state) {
	                case WAITING:
	                	download_hasdone.setText("等待下载中");
	                	download_hasdone.setVisibility(View.VISIBLE);
	                	download_progress.setVisibility(View.GONE);
	                	download_play.setBackgroundResource(R.drawable.fail_down);
	                	break;
	                case STARTED:
	                case LOADING:
	                	// The size text built above is shown only while the download is started or
	                	// loading.
	                	download_speed.setText(""+text);
	                	download_progress.setVisibility(View.VISIBLE);
	                	download_play.setBackgroundResource(R.drawable.alldown_start);
	                	download_hasdone.setVisibility(View.GONE);
	                    break;
	                case FAILURE:
	                	 download_play.setBackgroundResource(R.drawable.alldown_stop);
	                	 download_hasdone.setText("下载失败");
	                	 download_hasdone.setVisibility(View.VISIBLE);
	                	 download_progress.setVisibility(View.GONE);
	                	break;
	                case CANCELLED:
	                	download_progress.setVisibility(View.GONE);
	                	download_hasdone.setText("暂停中");
	                	download_hasdone.setVisibility(View.VISIBLE);
	                	download_play.setBackgroundResource(R.drawable.alldown_stop);
	                	break;
	                case SUCCESS:
	                	download_progress.setVisibility(View.GONE);
	                	download_hasdone.setText("下载完成");
		    			download_hasdone.setVisibility(View.VISIBLE);
		    			// Binding a finished item shows it as done. Removing it from the manager,
		    			// redrawing the list and sending the removal broadcast are posted, so they run
		    			// after the layout pass that binds it and the item drops out of this list next.
		    			final DownloadInfo finished = downloadInfo;
		    			new Handler().post(new Runnable() {
		    				@Override
		    				public void run() {
				    			try {
				    				// The flag passed here is false, unlike the user's delete.
				    				adapter.downloadManager.removeDownload(finished, false);
		    				
								} catch (DbException e) {
									e.printStackTrace();
								}
				    			/**
				    			 * 刷新当前页面
				    			 */
				    			adapter.notifyDataSetChanged();
				    			/**
				    			 * 发送广播
				    			 */
				    			Intent intent=new Intent();
				    			intent.setAction("com.cyronor.tv.remove_downloaded_special");
				    			adapter.activity.sendBroadcast(intent);
		    				}
		    			});
	                // Any state not listed leaves the widgets as they are.
	                default:
	                    break;
	            }
	            }
	        }
	    }

}
