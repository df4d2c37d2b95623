/*
 * Runnable with no fields besides its receiver that, when run, makes the receiver's activity
 * refresh its play-state display.
 */
package com.cyronor.tv.activity;

class StopStatusTask implements Runnable
{

    final MainPlaybackStatusReceiver receiver;

    StopStatusTask(MainPlaybackStatusReceiver statusReceiver)
    {
        receiver = statusReceiver;
    }

    @Override
    public void run()
    {
        receiver.activity.refreshPlayState();
    }
}
