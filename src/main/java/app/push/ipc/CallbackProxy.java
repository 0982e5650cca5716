/*
 * Client-side wrapper that keeps a remote IBinder for PushCallback; asBinder returns that binder
 * so it can be written into a parcel.
 */
package app.push.ipc;

import android.os.IBinder;

import cn.asus.push.DataBuffer;

public final class CallbackProxy implements PushCallback {
    public static PushCallback defaultImpl;
    public IBinder remote;

    public CallbackProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void call(DataBuffer buffer) {
        throw null;
    }
}
