package com.cyronor.tv.activity;

/**
 * Runs refreshPlayState off the receiver's thread after a stop broadcast.
 */
class StopStatusTask implements Runnable
{

    final PlaybackStatusReceiver2 receiver;

    StopStatusTask(PlaybackStatusReceiver2 playbackstatusreceiver2)
    {
        receiver = playbackstatusreceiver2;
    }

    @Override
    public void run()
    {
        receiver.activity.refreshPlayState();
    }
}
