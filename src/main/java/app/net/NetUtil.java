/*
 * Asks ConnectivityManager for the capabilities of the active network and maps its transport to a
 * NetType. isNetworkAvailable only checks that this result is not NONE.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * Network helpers for NetStateReceiver: whether a connection is up and which kind it is.
 */
public class NetUtil {

    public enum NetType {
        WIFI, MOBILE, ETHERNET, OTHER, NONE
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetType.NONE;
    }

    public static NetType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        // No connectivity service, no active network, or no capabilities for it all give NONE.
        if (caps == null) {
            return NetType.NONE;
        }
        // Transports are tested in the order Wi-Fi, cellular, ethernet, so a network that reports
        // several takes the first one that matches. Any other transport gives OTHER.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NetType.WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetType.MOBILE;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetType.ETHERNET;
        }
        return NetType.OTHER;
    }
}
