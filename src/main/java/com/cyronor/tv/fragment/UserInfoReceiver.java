/*
 * On a broadcast, reloads the stored Weibo access token, builds a users API with it and requests
 * the profile for the token's uid; the reply goes to the fragment's Weibo listener.
 */
package com.cyronor.tv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyronor.tv.utils.AccessTokenStore;
import com.sina.weibo.sdk.openapi.UsersAPI;

/**
 * 获得用户信息的广播接收器
 */
class UserInfoReceiver extends BroadcastReceiver{

	final PersonCenterFragment fragment;
	
	UserInfoReceiver(PersonCenterFragment fragment){
		this.fragment = fragment;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.accessToken = AccessTokenStore.readAccessToken(fragment.context);
    	fragment.usersAPI = new UsersAPI(fragment.accessToken);
    	// The uid is held as a string and parsed to a long; a non-numeric uid throws
    	// NumberFormatException here.
    	long uid = Long.parseLong(fragment.accessToken.getUid());
    	fragment.usersAPI.show(uid, fragment.weiboListener);
    }

}
