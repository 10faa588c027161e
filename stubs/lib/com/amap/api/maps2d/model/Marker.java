// Stand-in for AMap 2D map's Marker (com.amap.api.maps2d.model), not served here: a marker added
// to the map (the stand-in map view draws no tiles or markers).
package com.amap.api.maps2d.model;

public class Marker {
    private LatLng position;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
