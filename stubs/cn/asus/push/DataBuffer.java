// Stand-in for the ASUS push SDK's IPC payload: a Bundle written into the parcel.
package cn.asus.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DataBuffer implements Parcelable {
    public final Bundle data = new Bundle();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
