// Stand-in for AMap location's AMapLocation (com.amap.api.location): one fix, or a failed one
// (error code other than 0, no position). AMap location is the device's positioning through
// AMap's server, which cannot work here.
package com.amap.api.location;

public class AMapLocation {
    /** 12: the app lacks the location permission (the SDK's code) */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final double latitude;
    private final double longitude;
    private final int errorCode;

    AMapLocation(double latitude, double longitude, int errorCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorCode = errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 0 for a fix. */
    public int getErrorCode() {
        return errorCode;
    }
}
