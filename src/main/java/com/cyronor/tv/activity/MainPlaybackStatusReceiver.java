/*
 * Runs on the main thread for each broadcast. It reads and writes MainActivity's views and fields
 * directly, and reads the static MainActivity.servicePlayer, MuerFMPlayer.playList and
 * MuerFMPlayer.active. After pause or stop, follow-up work goes to PauseStatusTask or
 * StopStatusTask on a new thread, so it stays off the UI thread. The receiver depends on
 * MainActivity having found its views and built authInfo before registering it.
 */
package com.cyronor.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.lidroid.xutils.BitmapUtils;
import com.cyronor.tv.R;
import com.cyronor.tv.service.MuerFMPlayer;
import com.cyronor.tv.vo.Program;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Keeps MainActivity's play/pause icons, cover image and cover spin in step with player status
 * broadcasts. It also starts Weibo login on a "sina_login" broadcast.
 */
class MainPlaybackStatusReceiver extends BroadcastReceiver
{

    final MainActivity activity;

    MainPlaybackStatusReceiver(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Actions must match those in MainActivity's IntentFilter. Any other action falls through
        // every branch and does nothing, and the stop branch only starts its task without changing
        // any view.
        String action = intent.getAction();
        if ("com.cyronor.tv.status.prepared".equals(action) || "com.cyronor.tv.status.play".equals(action))
        {
            // The icons flip before the service is queried, so the UI reacts even while
            // servicePlayer is still null.
            activity.playingIcon.setVisibility(View.VISIBLE);
            activity.pausedIcon.setVisibility(View.INVISIBLE);
            // Until the service is connected, only the icons change; the cover and spin wait for a
            // later broadcast.
            if (MainActivity.servicePlayer != null)
            {
                try
                {
                    // A prepared broadcast that arrives before playback has begun leaves the cover
                    // and animation untouched.
                    if (MainActivity.servicePlayer.isPlaying())
                    {
                        activity.playingIcon.setVisibility(View.VISIBLE);
                        BitmapUtils bitmapUtils = new BitmapUtils(activity);
                        // The value from getPlayMode serves as the index of the current program in
                        // MuerFMPlayer.playList.
                        int index = MainActivity.servicePlayer.getPlayMode();
                        // get throws IndexOutOfBoundsException if the index is outside the list.
                        // Only RemoteException is caught, so that exception leaves onReceive.
                        Program program = MuerFMPlayer.playList.get(index);
                        // When active is set, a fixed drawable replaces the cover, and only if
                        // localSongs has entries. Otherwise the program's cover URL is loaded
                        // by BitmapUtils.
                        if (MuerFMPlayer.active)
                        {
                            if (activity.localSongs != null && activity.localSongs.size() > 0)
                                activity.coverImage.setImageResource(R.drawable.local);
                        } else
                        {
                            bitmapUtils.display(activity.coverImage, program.getCover_url());
                        }
                        // Loaded once and reused, so repeated play broadcasts restart the same
                        // animation object.
                        if (activity.coverAnimation == null)
                            activity.coverAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate);
                        // LinearInterpolator keeps the spin at constant speed instead of easing in
                        // and out on each cycle.
                        activity.coverAnimation.setInterpolator(new LinearInterpolator());
                        // Each playing broadcast restarts the spin from the animation's start.
                        activity.coverImage.startAnimation(activity.coverAnimation);
                    }
                }
                catch (RemoteException e)
                {
                    // On a failed binder call the icons stay as set at the top of this branch.
                    e.printStackTrace();
                }
            }
        } else if ("com.cyronor.tv.status.pause".equals(action))
        {
            // The pause visuals change only once an animation has existed. The state
            // refresh below runs either way, on its own thread.
            if (activity.coverAnimation != null)
            {
                activity.coverImage.clearAnimation();
                activity.playingIcon.setVisibility(View.GONE);
                activity.pausedIcon.setVisibility(View.VISIBLE);
            }
            (new Thread(new PauseStatusTask(this))).start();
        } else if ("sina_login".equals(action))
        {
            // Each login broadcast replaces the earlier handler. authInfo is built in onCreate
            // before this receiver is registered, so it is set here.
            activity.ssoHandler = new SsoHandler(activity, activity.authInfo);
            activity.ssoHandler.authorize(new SinaAuthListener(activity));
        } else if ("com.cyronor.tv.status.stop".equals(action))
        {
            (new Thread(new StopStatusTask(this))).start();
        }
    }
}
