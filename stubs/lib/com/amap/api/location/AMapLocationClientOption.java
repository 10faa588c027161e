// Stand-in for AMap location's AMapLocationClientOption (com.amap.api.location). AMap location is
// the device's positioning through AMap's server, which cannot work here.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;
    boolean locationCacheEnable = true;

    /** true: one fix per startLocation; false: a fix every two seconds until stopLocation. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /** No cache here: every fix is read fresh from the setting. */
    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }
}
