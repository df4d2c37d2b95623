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

    MusicServiceConnection(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        MainActivity.servicePlayer = ServicePlayerStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    }
}
