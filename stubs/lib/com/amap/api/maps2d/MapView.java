// Stand-in for AMap 2D map's MapView (com.amap.api.maps2d), the map renderer, which is not served
// here. A plain View holding an AMap: it draws no tiles, but a drag on it pans the camera
// (onCameraChange while moving, onCameraChangeFinish when the finger lifts).
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class MapView extends View {

    /** Metres per dp at zoom 0 on the equator (256 dp world width). */
    private static final double METRES_PER_DP_ZOOM_0 = 156543.03392;
    private static final double METRES_PER_DEGREE = 111320;

    private final AMap map = new AMap();
    private float lastX;
    private float lastY;
    private boolean dragged;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                pan(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged) {
                    map.finishCameraChange();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The map follows the finger: dragging right or down moves the centre west or north. */
    private void pan(float dxPx, float dyPx) {
        if (dxPx == 0 && dyPx == 0) {
            return;
        }
        dragged = true;
        CameraPosition camera = map.camera();
        float density = getResources().getDisplayMetrics().density;
        double cosLat = Math.cos(Math.toRadians(camera.target.latitude));
        double metresPerDp = METRES_PER_DP_ZOOM_0 * cosLat / Math.pow(2, camera.zoom);
        double lat = camera.target.latitude + dyPx / density * metresPerDp / METRES_PER_DEGREE;
        double lng = camera.target.longitude - dxPx / density * metresPerDp / (METRES_PER_DEGREE * cosLat);
        lat = Math.max(-85, Math.min(85, lat));
        lng = ((lng + 540) % 360) - 180;
        map.moveTo(new CameraPosition(new LatLng(lat, lng), camera.zoom));
    }
}
