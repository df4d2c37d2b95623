package com.cyronor.tv.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyronor.tv.service.ServicePlayerStub;

/**
 * Stores the bound player where every activity helper can reach it. Readers such as
 * MainPlaybackStatusReceiver null-check it before use.
 */
class MusicServiceConnection implements ServiceConnection
{

    final MainActivity activity;

    MusicServiceConnection(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        MainActivity.servicePlayer = ServicePlayerStub.asInterface(ibinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
    }
}
