/*
 * Stores the result of the register request started from QQ login. The uid returned by the server
 * and the registered user, as a JSON string, are both written to the person center's preferences,
 * and then the uid is printed.
 */
package com.cyronor.tv.fragment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.SharedPreferenceUtil;
import com.cyronor.tv.network.TaskCallback;
import com.cyronor.tv.network.TaskRequest;
import com.cyronor.tv.network.TaskResult;
import com.cyronor.tv.vo.User;

/**
 * 注册用户完成后将uid和用户信息写入本地的操作，该类由{@link QqLoginListener}的registerUser构造。
 */
class RegisterSaveCallback extends TaskCallback{

	private final User user;
	/**
	 * Held only to reach the fragment and its preferences.
	 */
	final QqLoginListener registerListener;
	
	/**
	 * @param context Context
	 */
	RegisterSaveCallback(QqLoginListener registerListener,Context context, User user) {
		super(context);
		this.registerListener = registerListener;
		this.user = user;
	}


	@Override
	public void onComplete(TaskRequest request, TaskResult result) {
		String uid = (String) result.getValue("uid");
		SharedPreferenceUtil.SharedPreferencePutString(registerListener.fragment.preferences, "uid", uid);
		// The user written is the object built before the request, not anything read from the
		// result.
		SharedPreferenceUtil.SharedPreferencePutString(registerListener.fragment.preferences, "user", JSON.toJSONString(user));
		System.out.println(uid);
	}

}
