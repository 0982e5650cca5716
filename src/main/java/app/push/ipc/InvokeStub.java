/*
 * Turns an IBinder into an InvokeService. An object in the same process registered under the
 * interface descriptor is returned as is; any other binder is wrapped in a new InvokeProxy.
 */
package app.push.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class InvokeStub extends Binder implements InvokeService {
    public static InvokeService asInterface(IBinder binder) {
        // A null binder gives null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("cn.asus.push.IAIDLInvoke");
        return (localInterface == null || !(localInterface instanceof InvokeService)) ? new InvokeProxy(binder) : (InvokeService) localInterface;
    }

    public static InvokeService getDefaultImpl() {
        return InvokeProxy.defaultImpl;
    }
}
