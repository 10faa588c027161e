// Stand-in for AMap location's AMapLocationListener (com.amap.api.location). AMap location is the
// device's positioning through AMap's server, which cannot work here.
package com.amap.api.location;

public interface AMapLocationListener {

    /** Called on the main thread with each fix. */
    void onLocationChanged(AMapLocation location);
}
