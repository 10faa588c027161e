// Stand-in for AMap 2D map's UiSettings (com.amap.api.maps2d), not served here.
package com.amap.api.maps2d;

public class UiSettings {
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
