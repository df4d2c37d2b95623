/*
 * Runnable with no state of its own that, when run, makes the receiver's activity refresh its
 * play-state display.
 */
package com.cyronor.tv.activity;

class PauseStatusTask implements Runnable
{

    final MainPlaybackStatusReceiver receiver;

    PauseStatusTask(MainPlaybackStatusReceiver statusReceiver)
    {
        receiver = statusReceiver;
    }

    @Override
    public void run()
    {
        receiver.activity.refreshPlayState();
    }
}
