/*
 * Binder interface through which a DataBuffer is delivered back to the caller.
 */
package app.push.ipc;

import android.os.IInterface;

import cn.asus.push.DataBuffer;

public interface PushCallback extends IInterface {
    void call(DataBuffer buffer);
}
