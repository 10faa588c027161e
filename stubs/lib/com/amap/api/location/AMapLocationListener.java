// Stand-in for AMap location's AMapLocationListener (com.amap.api.location), not served here.
package com.amap.api.location;

public interface AMapLocationListener {

    /** Called on the main thread with each fix. */
    void onLocationChanged(AMapLocation location);
}
