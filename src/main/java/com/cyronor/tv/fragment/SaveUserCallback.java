/*
 * Same storage as the QQ register callback but bound directly to the person center fragment: it
 * writes the returned uid and the requested user as JSON to the fragment's preferences, then
 * prints the uid.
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
 * 注册用户完成后将uid和用户信息写入本地的操作
 */
class SaveUserCallback extends TaskCallback{

	private final User user;
	final PersonCenterFragment fragment;
	
	/**
	 * @param context Context
	 */
	SaveUserCallback(PersonCenterFragment fragment,Context context, User user) {
		super(context);
		this.fragment = fragment;
		this.user = user;
	}


	@Override
	public void onComplete(TaskRequest request, TaskResult result) {
		String uid = (String) result.getValue("uid");
		SharedPreferenceUtil.SharedPreferencePutString(fragment.preferences, "uid", uid);
		// The stored user is the object passed in at construction, not data from the server.
		SharedPreferenceUtil.SharedPreferencePutString(fragment.preferences, "user", JSON.toJSONString(user));
		System.out.println(uid);
	}

}
