// Stand-in for AMap services' RegeocodeQuery (com.amap.api.services.geocoder): a reverse-geocode
// question for a point and a radius in metres. AMap services is a client of AMap's search server,
// which cannot be reached here.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    final float radius;

    /** latLonType: the coordinate system, e.g. GeocodeSearch.AMAP (the only one here). */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
