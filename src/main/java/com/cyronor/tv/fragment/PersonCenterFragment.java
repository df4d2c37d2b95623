/*
 * Runs the personal center screen, which shows either the login buttons or the signed-in user's
 * nickname and icon, depending on whether a JSON User is stored under "user" in the preferences.
 * On load it asks UsersAPI for the profile of a saved Weibo token, registers a receiver for
 * "sina_login_success" broadcasts (removed in onDestroyView), and creates the Tencent QQ client.
 * QQ login and logout go through the Tencent SDK, while Weibo login is requested by broadcasting
 * "sina_login". The other rows open activities for local music, downloads, collections, history
 * and uploads.
 */
package com.cyronor.tv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.cyronor.tv.R;
import com.cyronor.tv.activity.DownloadActivity;
import com.cyronor.tv.activity.HistoryActivity;
import com.cyronor.tv.activity.LocalMusicActivity;
import com.cyronor.tv.activity.MyCollectActivity;
import com.cyronor.tv.activity.UploadedActivity;
import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskServices;
import com.cyronor.tv.utils.AccessTokenStore;
import com.cyronor.tv.utils.AppUtils;
import com.cyronor.tv.utils.BroadcastHelper;
import com.cyronor.tv.vo.User;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

public class PersonCenterFragment extends BaseFragment {
	private TextView sinaLoginButton;
	private TextView qqLoginButton;
	ImageView iconView;
	TextView nicknameView;
	private BroadcastReceiver loginReceiver;
	RelativeLayout userLayout;
	LinearLayout loginLayout;

	private Tencent tencent;
	private UserInfo qqUserInfo;
	private View view;
	private LinearLayout localMusicLayout;
	private LinearLayout downloadLayout;
	private LinearLayout collectLayout;
	private LinearLayout historyLayout;
	private LinearLayout uploadedLayout;
	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	BitmapUtils bitmapUtils;
	Oauth2AccessToken accessToken;
	UsersAPI usersAPI;

	@Override
	protected void loadData() {
		accessToken = AccessTokenStore.readAccessToken(context);
		// A stored token is used only if its uid is non-empty, and that uid must be numeric or
		// Long.parseLong throws.
		if (accessToken != null && !"".equals(accessToken.getUid())) {
			usersAPI = new UsersAPI(accessToken);
			long uid = Long.parseLong(accessToken.getUid());
			// weiboListener is a field initializer, so it is already set when loadData runs from
			// onCreateView.
			usersAPI.show(uid, weiboListener);
		}
		IntentFilter filter = new IntentFilter("sina_login_success");
		// 注册接收新浪登录微博账号成功广播
		loginReceiver = new UserInfoReceiver(this);
		// Registered on the activity context; onDestroyView unregisters it, so every view creation
		// is paired with one removal.
		context.registerReceiver(loginReceiver, filter);
		bitmapUtils = new BitmapUtils(context);
		// Created once per view; the QQ branch of handleClick uses it directly.
		tencent = Tencent.createInstance(QQ_APP_ID, context);
		String userString = preferences.getString("user", null);
		// A missing "user" key gives null text, which fastjson parses to a null User, so the login
		// layout stays as inflated.
		User user = JSON.parseObject(userString, User.class);
		if (user != null) {
			userLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			nicknameView.setText(user.getNickname());
			bitmapUtils.display(iconView, user.getIcon());
			// Copies the user's nickname and icon URL into separate preference keys.
			saveNickname(user.getNickname());
			saveIconUrl(user.getIcon());
		}
	}

	RequestListener weiboListener = new WeiboUserRequestListener(this);

	void fetchQqUserInfo(final String qquid) {
		// Does nothing unless a QQ session is valid; qquid is kept in the QqLoginListener that
		// receives the getUserInfo result.
		if (tencent != null && tencent.isSessionValid()) {
			QqLoginListener listener = new QqLoginListener(this, qquid);
			// UserInfo is built from the current session's QQ token, so it depends on a completed
			// login.
			qqUserInfo = new UserInfo(context, tencent.getQQToken());
			qqUserInfo.getUserInfo(listener);
		}
	}

	/**
	 * Sends a REGISTER request. SaveUserCallback receives the same User instance that was
	 * sent.
	 */
	final void register(final String uname, final String nickname, final String icon) {
		TaskRequest request = new TaskRequest(context, TaskServices.USER_TASK);
		User user = new User();
		user.setIcon(icon);
		user.setUname(uname);
		user.setNickname(nickname);
		user.setPassword(AppUtils.md5("YOUR_DEFAULT_PASSWORD"));
		request.putArg("user", user);
		// The callback is attached before execute, so it is in place before the task runs.
		request.setCallback(new SaveUserCallback(this, context, user));
		TaskPool.getInstance().execute(request);
	}

	@Override
	public void onDestroyView() {
		// loginReceiver is null only if loadData did not get as far as registering it.
		if (loginReceiver != null) {
			context.unregisterReceiver(loginReceiver);
		}
		super.onDestroyView();
	}

	@Override
	protected void setListeners() {
		qqLoginButton.setOnClickListener(this);
		sinaLoginButton.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		localMusicLayout.setOnClickListener(this);
		uploadedLayout.setOnClickListener(this);
	}

	@Override
	protected void handleClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.qq_login_button:
			// Works as a toggle: with no valid session it starts Tencent login with an empty scope
			// string, and with a valid session it logs out; context is the host activity, so the
			// cast holds.
			if (!tencent.isSessionValid()) {
				QqEmptyResultListener listener = new QqEmptyResultListener(this);
				try {
					tencent.login((Activity) context, "", listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				tencent.logout(context);
			}
			break;
		case R.id.sina_login_button:
			// Weibo login is not done here: the "sina_login" action is broadcast, and
			// loginReceiver listens for "sina_login_success".
			BroadcastHelper.sendAction(context, "sina_login", null);
			break;
		case R.id.local_music_layout:
			startActivity(new Intent(context, LocalMusicActivity.class));
			break;
		case R.id.download_list_layout:
			startActivity(new Intent(getActivity(), DownloadActivity.class));
			break;
		case R.id.collect_layout:
			startActivity(new Intent(getActivity(), MyCollectActivity.class));
			break;
		case R.id.history_layout:
			startActivity(new Intent(context, HistoryActivity.class));
			break;
		case R.id.uploaded_layout:
			startActivity(new Intent(context, UploadedActivity.class));
			break;
		}
	}

	@Override
	protected void initViews() {
		iconView = (ImageView) rootView.findViewById(R.id.user_icon);
		nicknameView = (TextView) rootView.findViewById(R.id.nickname_textview);
		sinaLoginButton = (TextView) rootView.findViewById(R.id.sina_login_button);
		qqLoginButton = (TextView) rootView.findViewById(R.id.qq_login_button);
		localMusicLayout = (LinearLayout) rootView.findViewById(R.id.local_music_layout);
		collectLayout = (LinearLayout) rootView.findViewById(R.id.collect_layout);
		downloadLayout = (LinearLayout) rootView.findViewById(R.id.download_list_layout);
		historyLayout = (LinearLayout) rootView.findViewById(R.id.history_layout);
		uploadedLayout = (LinearLayout) rootView.findViewById(R.id.uploaded_layout);
		loginLayout = (LinearLayout) rootView.findViewById(R.id.login_layout);
		userLayout = (RelativeLayout) rootView.findViewById(R.id.user_layout);
	}

	@Override
	protected View createView() {
		// The inflated view is also kept in view; rootView holds the same object once onCreateView
		// assigns it.
		view = inflater.inflate(R.layout.fragment_person_center, null);
		return view;
	}

	final void saveNickname(String nickname) {
		// commit writes to disk synchronously on the calling thread.
		preferences.edit().putString("nickname", nickname).commit();
	}

	final void saveIconUrl(String iconurl) {
		preferences.edit().putString("iconurl", iconurl).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads "user" on every resume so that a login or logout elsewhere shows up; unlike
		// loadData, a missing user here switches back to the login layout.
		String userString = preferences.getString("user", null);
		User user = JSON.parseObject(userString, User.class);
		if (user != null) {
			userLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			nicknameView.setText(user.getNickname());
			bitmapUtils.display(iconView, user.getIcon());
			saveNickname(user.getNickname());
			saveIconUrl(user.getIcon());
		} else {
			userLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		}
	}
}
