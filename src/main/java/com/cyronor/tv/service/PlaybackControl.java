package com.cyronor.tv.service;

/**
 * Transport commands, all declared without return values.
 */
public abstract interface PlaybackControl
{
    public abstract void play();

    public abstract void isPlaying();

    public abstract void pause();

    public abstract void stop();
}
