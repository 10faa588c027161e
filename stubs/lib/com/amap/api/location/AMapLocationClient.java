// Stand-in for AMap location's AMapLocationClient (com.amap.api.location), the device's
// positioning through AMap's server, which cannot work here. The position comes from the system
// property "amap.location" ("lat,lng"); without it, from the first place of the AMap places file
// (com/amap/api/services/geocoder/places.json). Without ACCESS_COARSE_LOCATION each fix fails
// with error code 12, as the SDK's does. Fixes are delivered on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocationClient {

    private static final String PROPERTY = "amap.location";
    private static final long INTERVAL = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!option.onceLocation) {
                handler.postDelayed(this, INTERVAL);
            }
            AMapLocation location;
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                location = new AMapLocation(0, 0, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            } else {
                double[] latLng = readPosition();
                location = new AMapLocation(latLng[0], latLng[1], 0);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    /** Stops the fixes and lets go of the listener; the client is not used again. */
    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }

    private static double[] readPosition() {
        String value = System.getProperty(PROPERTY);
        if (value == null) {
            return firstPlace();
        }
        String[] parts = value.split(",");
        try {
            if (parts.length == 2) {
                return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            }
        } catch (NumberFormatException ignored) {
        }
        throw new IllegalArgumentException(PROPERTY + " must be \"lat,lng\", not \"" + value + "\"");
    }

    private static double[] firstPlace() {
        try {
            JSONObject place = GeocodeSearch.loadPlaces().getJSONObject(0);
            return new double[]{place.getDouble("lat"), place.getDouble("lng")};
        } catch (JSONException e) {
            throw new IllegalStateException("cannot read places.json", e);
        }
    }
}
