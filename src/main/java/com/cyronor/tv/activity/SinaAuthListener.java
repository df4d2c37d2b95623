/*
 * Turns a Weibo authorization bundle into an access token. A valid session is saved through
 * AccessTokenStore and announced with a sina_login_success broadcast. An SDK error shows a long
 * toast carrying the exception message.
 */
package com.cyronor.tv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyronor.tv.utils.AccessTokenStore;
import com.cyronor.tv.utils.BroadcastHelper;
import com.cyronor.tv.utils.LogHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Receives the result of the Weibo SSO login started from MainPlaybackStatusReceiver. Cancelling is
 * ignored.
 */
class SinaAuthListener
    implements WeiboAuthListener
{

    final MainActivity activity;
    /**
     * Last parsed token, replaced on each completion.
     */
    private Oauth2AccessToken accessToken;

    SinaAuthListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onComplete(Bundle bundle)
    {
        accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        // Only a valid session is saved, broadcast and logged. Otherwise nothing is stored.
        if (accessToken.isSessionValid())
        {
            AccessTokenStore.save(activity, accessToken);
            BroadcastHelper.sendAction(activity, "sina_login_success", null);
            LogHelper.logInfo("\u6388\u6743\u6210\u529F");
            return;
        }
        String code = bundle.getString("code");
        if (!TextUtils.isEmpty(code))
            (new StringBuilder()).append("\nObtained the code: ").append(code).toString();
    }

    @Override
    public void onWeiboException(WeiboException e)
    {
        Toast.makeText(activity, (new StringBuilder()).append("Auth exception : ").append(e.getMessage()).toString(), Toast.LENGTH_LONG).show();
    }
}
