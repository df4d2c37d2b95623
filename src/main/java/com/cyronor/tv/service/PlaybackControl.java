package com.cyronor.tv.service;

/**
 * What the player service tells PlayActivity, all declared without return values.
 */
public abstract interface PlaybackControl
{
    public abstract void onNoPrevious();

    public abstract void onCompletion();

    public abstract void onNoNext();

    public abstract void onPlay();
}
