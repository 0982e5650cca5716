/*
 * Sends an invoke request across a binder. invoke packs the interface descriptor, an optional
 * DataBuffer and the callback's binder into a pooled Parcel, then sends transaction code 2
 * one-way. InvokeStub.asInterface builds this proxy for non-local binders, and
 * InvokeStub.getDefaultImpl reads the defaultImpl field declared here.
 */
package app.push.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

public final class InvokeProxy implements InvokeService {
    public static InvokeService defaultImpl;
    public IBinder remote;

    public InvokeProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void invoke(DataBuffer buffer, PushCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            // The receiving side can check this descriptor before it reads the rest of the parcel.
            parcel.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            // A 1 or 0 marker comes before the buffer, so the receiver can tell a written buffer
            // from a null one.
            if (buffer != null) {
                parcel.writeInt(1);
                buffer.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            // A null callback still takes its slot as a null binder, so the field order stays
            // fixed.
            IBinder binder = null;
            if (callback != null) {
                binder = callback.asBinder();
            }
            parcel.writeStrongBinder(binder);
            // With FLAG_ONEWAY no reply parcel is passed and the call does not
            // wait. A false result falls back to the default implementation when one is set.
            if (!this.remote.transact(2, parcel, null, IBinder.FLAG_ONEWAY) && InvokeStub.getDefaultImpl() != null) {
                InvokeStub.getDefaultImpl().invoke(buffer, callback);
            }
        } finally {
            // Recycled in finally, so the parcel goes back to the pool even when transact throws
            // RemoteException.
            parcel.recycle();
        }
    }
}
