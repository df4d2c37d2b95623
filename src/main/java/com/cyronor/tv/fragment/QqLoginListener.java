/*
 * Receives QQ user info, shows it in the person center and registers the user with the server.
 * When a nickname is present, it swaps the login layout for the user layout, loads the avatar, and
 * stores the nickname and icon URL. It then sends a register request whose callback saves the
 * returned uid and user locally. Errors, cancel and responses without a nickname leave the screen
 * unchanged.
 */
package com.cyronor.tv.fragment;

import android.os.Message;
import android.view.View;

import com.cyronor.tv.network.TaskPool;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskServices;
import com.cyronor.tv.utils.AppUtils;
import com.cyronor.tv.vo.User;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取qq用户信息
 * 
 */
class QqLoginListener implements IUiListener {
	final PersonCenterFragment fragment;
	private final String uname;

	QqLoginListener(PersonCenterFragment fragment, String uname) {
		this.fragment = fragment;
		this.uname = uname;
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onComplete(Object response) {
		Message msg = new Message();
		msg.obj = response;
		msg.what = 0;
		try {
			JSONObject userInfo = (JSONObject) response;
			if (userInfo.has("nickname")) {
				String nickname = userInfo.getString("nickname");
				fragment.userLayout.setVisibility(View.VISIBLE);
				fragment.loginLayout.setVisibility(View.GONE);
				fragment.nicknameView.setText(nickname);
				// The avatar URL comes from figureurl_qq_2; if that key is missing, JSONException
				// is thrown and caught after the view changes above have already been made.
				String icon = (String) userInfo.get("figureurl_qq_2");
				fragment.bitmapUtils.display(fragment.iconView, icon);
				fragment.saveNickname(nickname);
				fragment.saveIconUrl(icon);
				this.registerUser(uname, nickname, icon);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a USER_TASK request that carries the new user and queues it on the shared task pool;
	 * RegisterSaveCallback receives the result.
	 */
	private void registerUser(String uname, String nickname, String icon) {
		TaskRequest registerRequest = new TaskRequest(fragment.context,
				TaskServices.USER_TASK);
		User user = new User();
		user.setIcon(icon);
		user.setUname(uname);
		user.setNickname(nickname);
		// 第三方登录用户使用统一的默认密码
		user.setPassword(AppUtils.md5("DEFAULT_PASSWORD_PLACEHOLDER"));
		registerRequest.putArg("user", user);
		registerRequest.setCallback(new RegisterSaveCallback(this,fragment.context, user));
		TaskPool.getInstance().execute(registerRequest);
	}

	@Override
	public void onCancel() {
	}

}
