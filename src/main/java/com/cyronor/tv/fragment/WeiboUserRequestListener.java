/*
 * Handles the Weibo profile reply. When a user is parsed, it shows the user layout with the screen
 * name and HD avatar, saves both locally and registers the user. Otherwise it shows the raw reply
 * in a toast, and an empty reply is ignored.
 */
package com.cyronor.tv.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;

/**
 * 微博参考信息的异步的监听操作，该处使用了WeiboSDK中的RequestListener 接口,以实现微博用户信息的获取
 */
class WeiboUserRequestListener implements RequestListener  {
	
	final PersonCenterFragment fragment;
	
	WeiboUserRequestListener(PersonCenterFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onComplete(String response) {
		if (!TextUtils.isEmpty(response)) {
		            // 调用 User#parse 将JSON串解析成User对象
		            User user = User.parse(response);
		            if (user != null) {
		            	fragment.userLayout.setVisibility(View.VISIBLE);
		            	fragment.loginLayout.setVisibility(View.GONE);
		            	fragment.nicknameView.setText(user.screen_name);
		            	fragment.bitmapUtils.display(fragment.iconView, user.avatar_hd);
		            	fragment.saveNickname(user.screen_name);
		            	fragment.saveIconUrl(user.avatar_hd);
		            	// Registers under the token's uid, the same uid that was used to request
		            	// this profile.
		            	fragment.register(fragment.accessToken.getUid(), user.screen_name, user.avatar_hd);
		            } else {
		                // When no user can be parsed, the raw response text is shown as it is.
		                Toast.makeText(fragment.context, response, Toast.LENGTH_LONG).show();
		            }
		        }
	}

	@Override
	public void onWeiboException(WeiboException e) {
		// Request failures are shown as the parsed error info in a long toast.
		ErrorInfo info = ErrorInfo.parse(e.getMessage());
        Toast.makeText(fragment.context, info.toString(), Toast.LENGTH_LONG).show();
	}

}
