/*
 * Binder interface with one call, invoke, that passes a DataBuffer and an optional PushCallback.
 */
package app.push.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public interface InvokeService extends IInterface {
    void invoke(DataBuffer buffer, PushCallback callback) throws RemoteException;
}
