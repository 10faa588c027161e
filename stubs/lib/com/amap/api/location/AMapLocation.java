// Stand-in for AMap location's AMapLocation (com.amap.api.location), not served here: one fix.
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
