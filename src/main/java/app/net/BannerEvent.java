package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Network helpers for NetStateReceiver: whether a connection is up and which kind it is.
 */
public class BannerEvent {

    public enum LifecycleEvent {
        WIFI, MOBILE, ETHERNET, OTHER, NONE
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != LifecycleEvent.NONE;
    }

    public static LifecycleEvent getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return LifecycleEvent.NONE;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return LifecycleEvent.WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return LifecycleEvent.MOBILE;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return LifecycleEvent.ETHERNET;
        }
        return LifecycleEvent.OTHER;
    }
}
