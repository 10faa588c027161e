// Stand-in for AMap 2D map's BitmapDescriptorFactory (com.amap.api.maps2d.model), not served here.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
