/*
 * Lists programs, marks the one the player service reports as current, and offers an upload button
 * for any program not yet stored in the local database. Each getView checks the shared play list
 * and runs a database lookup by content_url; clicking the button posts the file to a server. The
 * upload stores the program when the request starts and deletes it on failure, so that stored
 * record decides whether later redraws hide or show the button.
 */
package com.cyronor.tv.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.CrashApplication;
import com.cyronor.tv.activity.MainActivity;
import com.cyronor.tv.service.IServicePlayer;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.utils.TimeUtils;
import com.cyronor.tv.utils.ToastUtils;
import com.cyronor.tv.vo.Program;

import java.io.File;
import java.util.List;

public class LocalMusicAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Holds Program objects; getView casts each element to Program.
	 */
	private List mList;
	private IServicePlayer mPlayer;
	private SharedPreferences sp;

	public LocalMusicAdapter(Context context, List list, IServicePlayer service) {
		this.mContext = context;
		this.mList = list;
		this.mPlayer = service;
		sp = this.mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {

		return mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null || !(convertView instanceof RelativeLayout)) {
			convertView = View.inflate(mContext, R.layout.local_program_item, null);
			ViewHolder holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);
			holder.tv_playtimes = (TextView) convertView.findViewById(R.id.tv_playtimes);
			holder.iv_bopu = (ImageView) convertView.findViewById(R.id.iv_bopu);
			holder.iv_download = (TextView) convertView.findViewById(R.id.iv_download);
			convertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final Program program = (Program) mList.get(position);
		try {
			// The value from getPlayMode serves as an index into MuerFMPlayer.playList. The marker
			// shows only when that index equals this row's position and the program there equals
			// this row's program.
			int playIndex = MainActivity.servicePlayer.getPlayMode();
			// With a null or empty play list, the marker keeps whatever visibility the recycled
			// row last had.
			if (MuerFMPlayer.playList != null && MuerFMPlayer.playList.size() > 0) {
				Program currentProgram = MuerFMPlayer.playList.get(playIndex);
				if (playIndex == position && program.equals(currentProgram)) {
					holder.iv_bopu.setVisibility(View.VISIBLE);
				} else {
					holder.iv_bopu.setVisibility(View.INVISIBLE);
				}
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}

		holder.tv_name.setText(program.getPname());
		holder.tv_duration.setText("时长：" + TimeUtils.formatSeconds(program.getDuration()));
		try {
			// A stored Program with the same content_url hides the button; upload stores one when
			// a request starts.
			Program savedProgram = CrashApplication.dbUtils.findFirst(Selector.from(Program.class).where("content_url", "=", program.getContent_url()));
			if (savedProgram != null) {
				holder.iv_download.setVisibility(View.GONE);
			} else {
				holder.iv_download.setVisibility(View.VISIBLE);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The listener is replaced on every bind, so a recycled row uploads its current program,
		// not the one it showed before.
		holder.iv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload(program, holder.iv_download);
			}
		});

		return convertView;
	}

	final void upload(final Program program, final TextView tv) {
		RequestParams params = new RequestParams();
		// The file part is built from content_url as a local path, so the program must refer to a
		// file on the device.
		params.addBodyParameter("filename", new File(program.getContent_url()));
		// The default "1" doubles as the not-logged-in marker: in that case only a toast is shown
		// and nothing is sent.
		String uid = sp.getString("uid", "1");
		if ("1".equals(uid)) {
			ToastUtils.showToast(mContext, "在登录后才能执行此操作！");
		} else {
			// Hiding the button before sending stops the same file from being submitted again
			// while the request runs.
			tv.setVisibility(View.GONE);
			params.addBodyParameter("uid", uid);
			params.addBodyParameter("type", "2");
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST, "http://user.example/fm/fm/userupload", params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					ToastUtils.showToast(mContext, "开始上传");
					try {
						// Saving at start makes later getView calls find the record and keep the
						// button hidden while the upload runs.
						CrashApplication.dbUtils.saveBindingId(program);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onSuccess(ResponseInfo responseInfo) {
					ToastUtils.showToast(mContext, "上传成功");
				}

				@Override
				public void onFailure(HttpException exception, String msg) {
					// The record saved at start is dropped and the button shown again, so the upload can be retried.
					ToastUtils.showToast(mContext, "上传失败");
					tv.setVisibility(View.VISIBLE);
					try {
						CrashApplication.dbUtils.delete(program);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}
			});
		}
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_duration;
		TextView tv_playtimes;
		ImageView iv_bopu;
		TextView iv_download;
	}
}
