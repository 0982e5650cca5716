// Stand-in for the Tencent location SDK's request options (stored; the stand-in has one source).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    boolean gpsFirst;
    boolean allowGps;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGps) {
        this.allowGps = allowGps;
        return this;
    }
}
