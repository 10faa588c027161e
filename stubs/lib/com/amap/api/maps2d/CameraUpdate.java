// Stand-in for AMap 2D map's CameraUpdate (com.amap.api.maps2d), not served here: where
// moveCamera puts the camera.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
