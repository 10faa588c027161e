// Stand-in for AMap 2D map's BitmapDescriptor (com.amap.api.maps2d.model), not served here: a
// marker image, here the drawable resource it comes from.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
