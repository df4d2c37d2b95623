/*
 * Server-side Binder for IServicePlayer. It turns each incoming transaction code into a call on
 * the abstract interface method, reading arguments from the request parcel and writing a
 * no-exception header followed by any result. Subclasses supply the player methods. asInterface
 * returns the object itself for same-process callers and a ServicePlayerProxy otherwise. Both
 * sides must therefore agree on the descriptor string and the transaction numbers.
 */
package com.cyronor.tv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServicePlayerStub extends Binder implements IServicePlayer {

    // 跨进程调用的事务编号
    static final int TRANSACTION_play = 1;
    /**
     * Codes 1 through 22 each select one method in onTransact; callers must send the same numbers,
     * or a call reaches the wrong method.
     */
    static final int TRANSACTION_isPlaying = 2;
    static final int TRANSACTION_pause = 3;
    static final int TRANSACTION_stop = 4;
    static final int TRANSACTION_getDuration = 5;
    static final int TRANSACTION_getCurrentPosition = 6;
    static final int TRANSACTION_seekTo = 7;
    static final int TRANSACTION_setShuffle = 8;
    static final int TRANSACTION_playUrl = 9;
    static final int TRANSACTION_isPaused = 10;
    static final int TRANSACTION_isPrepared = 11;
    static final int TRANSACTION_getDataSource = 12;
    static final int TRANSACTION_reset = 13;
    static final int TRANSACTION_hasNext = 14;
    static final int TRANSACTION_setVolume = 15;
    static final int TRANSACTION_playNext = 16;
    static final int TRANSACTION_playPrevious = 17;
    static final int TRANSACTION_setPlayMode = 18;
    static final int TRANSACTION_getPlayMode = 19;
    static final int TRANSACTION_setPlayIndex = 20;
    static final int TRANSACTION_getPlayIndex = 21;
    static final int TRANSACTION_getPlaylistSize = 22;

    /**
     * Registering under the descriptor lets queryLocalInterface in asInterface find this object
     * for same-process callers.
     */
    public ServicePlayerStub() {
        attachInterface(this, "com.cyronor.tv.service.IServicePlayer");
    }

    /**
     * A null binder gives null. A local IServicePlayer is returned directly, so calls skip
     * parceling; any other binder is wrapped in a ServicePlayerProxy.
     */
    public static IServicePlayer asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.cyronor.tv.service.IServicePlayer");
        if (local != null && (local instanceof IServicePlayer)) {
            return (IServicePlayer) local;
        } else {
            return new ServicePlayerProxy(binder);
        }
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Booleans travel as int 1 or 0. Unknown codes go to Binder's default handling, which returns
     * false for codes it doesn't recognise.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        switch (code) {
            // A descriptor query is answered without an interface token check.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.cyronor.tv.service.IServicePlayer");

                return true;
            }
            case TRANSACTION_play: {
                // enforceInterface throws SecurityException when the caller wrote a different
                // descriptor, so a mismatched client fails before any method runs.
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                this.play();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isPlaying: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                boolean result = this.isPlaying();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_pause: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                this.pause();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stop: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                this.stop();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getDuration: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                int duration = this.getDuration();
                reply.writeNoException();
                reply.writeInt(duration);
                return true;
            }
            case TRANSACTION_getCurrentPosition: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                int position = this.getCurrentPosition();
                reply.writeNoException();
                reply.writeInt(position);
                return true;
            }

            case TRANSACTION_seekTo: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                // Arguments are read in the order the caller wrote them; seekTo takes a single
                // int.
                int position = data.readInt();
                this.seekTo(position);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_setShuffle: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                // The flag arrives as an int, and any non-zero value means true: 2 also turns
                // shuffle on.
                int shuffle = data.readInt();
                this.setShuffle(shuffle != 0);
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_playUrl: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                // A null string written by the caller comes back as null and is passed to playUrl
                // unchanged.
                String url = data.readString();
                boolean result = this.playUrl(url);
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }

            case TRANSACTION_isPaused: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                boolean result = this.isPaused();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_isPrepared: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                boolean result = this.isPrepared();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }

            case TRANSACTION_getDataSource: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                String dataSource = this.getDataSource();
                reply.writeNoException();
                // A null data source is written as is and reads back as null on the calling side.
                reply.writeString(dataSource);
                return true;
            }

            case TRANSACTION_reset: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                this.reset();
                reply.writeNoException();

                return true;

            }

            case TRANSACTION_hasNext: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                boolean result = this.hasNext();
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            case TRANSACTION_setVolume: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                // The volume int is passed through with no range check here.
                this.setVolume(data.readInt());
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_playNext: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                this.playNext();
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_playPrevious: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                this.playPrevious();
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_setPlayMode: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                this.setPlayMode(data.readInt());
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_getPlayMode: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                int playMode = this.getPlayMode();
                reply.writeNoException();
                reply.writeInt(playMode);
                return true;
            }

            case TRANSACTION_setPlayIndex: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                this.setPlayIndex(data.readInt());
                reply.writeNoException();
                return true;
            }

            case TRANSACTION_getPlayIndex: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                int index = this.getPlayIndex();
                reply.writeNoException();
                reply.writeInt(index);
                return true;
            }

            case TRANSACTION_getPlaylistSize: {
                data.enforceInterface("com.cyronor.tv.service.IServicePlayer");
                int size = this.getPlaylistSize();
                reply.writeNoException();
                reply.writeInt(size);
                return true;
            }
        }
        // Reached only for codes outside 1 to 22 and INTERFACE_TRANSACTION.
        return super.onTransact(code, data, reply, flags);
    }

}
