// Stand-in for the Tencent location SDK's location fix: city and coordinates.
package com.tencent.map.geolocation;

public class TencentLocation {
    private final String city;
    private final double latitude;
    private final double longitude;

    public TencentLocation(String city, double latitude, double longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() { return city; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
