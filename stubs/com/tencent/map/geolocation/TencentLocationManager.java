// Stand-in for the Tencent location SDK's manager. No device location here: a single request
// reports a fix from the system properties location.city / location.latitude / location.longitude
// (default Tianjin), posted on the given Looper (main when null).
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private static boolean userAgreePrivacy;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** The user's consent to the SDK's privacy terms (stored only). */
    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    /**
     * The request argument is ignored and every call reports success with the same configured fix,
     * while the SDK applies the request's options and can report errors.
     */
    public void requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        final TencentLocation location = new TencentLocation(
                System.getProperty("location.city", "天津市"),
                Double.parseDouble(System.getProperty("location.latitude", "39.12")),
                Double.parseDouble(System.getProperty("location.longitude", "117.20")));
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location, 0, "");
            }
        });
    }
}
