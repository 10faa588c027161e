// Stand-in for AMap location's AMapLocation (com.amap.api.location): one fix. AMap location is
// the device's positioning through AMap's server, which cannot work here.
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;

    AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
