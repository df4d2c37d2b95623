/*
 * Marshals each IServicePlayer call into a Parcel, sends it through the remote IBinder and unpacks
 * the reply. Every public method builds its request with a request overload, then hands it to
 * call, callInt or send, which run the transaction, check the exception header and recycle the
 * Parcels. Methods without a result use call, int and boolean results use callInt, and
 * getDataSource reads a string from send directly.
 */
package com.cyronor.tv.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the player's Binder interface, for a binder from another process. Each call is
 * sent as the transaction ServicePlayerStub.onTransact unpacks: the interface descriptor first,
 * then the arguments; the reply holds the exception header, then the result. Booleans travel as
 * an int, 1 for true and 0 for false.
 */
class ServicePlayerProxy implements IServicePlayer {

    /**
     * Must match the descriptor the stub expects, since every request starts with it.
     */
    private static final String DESCRIPTOR = "com.cyronor.tv.service.IServicePlayer";

    private final IBinder remote;

    ServicePlayerProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    /**
     * Every request starts with the interface token; the overload below then appends arguments in
     * the order the stub reads them.
     */
    private Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /**
     * Used for the single int argument of seekTo, setVolume, setPlayMode, setPlayIndex and
     * setShuffle.
     */
    private Parcel request(int arg) {
        Parcel data = request();
        data.writeInt(arg);
        return data;
    }

    /**
     * Sends the call and returns its reply, past the exception header. The caller recycles it.
     */
    private Parcel send(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flag 0 makes this a blocking two-way call: the thread waits until the remote side
            // has written the reply. readException rethrows any exception the remote side
            // reported, before the result is read.
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            // The request is recycled whether or not the transaction succeeds, so callers must not
            // touch data after passing it in.
            data.recycle();
        }
        return reply;
    }

    /**
     * For methods with no result the reply holds only the exception header, so it is recycled at
     * once.
     */
    private void call(int code, Parcel data) throws RemoteException {
        send(code, data).recycle();
    }

    /**
     * Reads one int after the header; boolean methods compare it with 0, so any nonzero value, not
     * only 1, reads as true.
     */
    private int callInt(int code, Parcel data) throws RemoteException {
        Parcel reply = send(code, data);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    public void play() throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_play, request());
    }

    public boolean isPlaying() throws RemoteException {
        return callInt(ServicePlayerStub.TRANSACTION_isPlaying, request()) != 0;
    }

    public void pause() throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_pause, request());
    }

    public void stop() throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_stop, request());
    }

    public int getDuration() throws RemoteException {
        return callInt(ServicePlayerStub.TRANSACTION_getDuration, request());
    }

    public int getCurrentPosition() throws RemoteException {
        return callInt(ServicePlayerStub.TRANSACTION_getCurrentPosition, request());
    }

    public void seekTo(int position) throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_seekTo, request(position));
    }

    /**
     * The URL is written after the token as a string, and the stub's int answer becomes the
     * boolean result.
     */
    public boolean playUrl(String url) throws RemoteException {
        Parcel data = request();
        data.writeString(url);
        return callInt(ServicePlayerStub.TRANSACTION_playUrl, data) != 0;
    }

    public void setVolume(int volume) throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_setVolume, request(volume));
    }

    public boolean isPaused() throws RemoteException {
        return callInt(ServicePlayerStub.TRANSACTION_isPaused, request()) != 0;
    }

    public boolean isPrepared() throws RemoteException {
        return callInt(ServicePlayerStub.TRANSACTION_isPrepared, request()) != 0;
    }

    public void reset() throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_reset, request());
    }

    public boolean hasNext() throws RemoteException {
        return callInt(ServicePlayerStub.TRANSACTION_hasNext, request()) != 0;
    }

    public void playNext() throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_playNext, request());
    }

    public void playPrevious() throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_playPrevious, request());
    }

    public void setPlayMode(int mode) throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_setPlayMode, request(mode));
    }

    public int getPlayMode() throws RemoteException {
        return callInt(ServicePlayerStub.TRANSACTION_getPlayMode, request());
    }

    public void setPlayIndex(int index) throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_setPlayIndex, request(index));
    }

    public int getPlayIndex() throws RemoteException {
        return callInt(ServicePlayerStub.TRANSACTION_getPlayIndex, request());
    }

    public int getPlaylistSize() throws RemoteException {
        return callInt(ServicePlayerStub.TRANSACTION_getPlaylistSize, request());
    }

    public void setShuffle(boolean shuffle) throws RemoteException {
        call(ServicePlayerStub.TRANSACTION_setShuffle, request(shuffle ? 1 : 0));
    }

    public String getDataSource() throws RemoteException {
        // The string is read before the reply is recycled, because a recycled Parcel must not be
        // read.
        Parcel reply = send(ServicePlayerStub.TRANSACTION_getDataSource, request());
        String dataSource = reply.readString();
        reply.recycle();
        return dataSource;
    }
}
