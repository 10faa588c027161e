// Stand-in for AMap location's AMapLocationClient (com.amap.api.location), the device's
// positioning through AMap's server, which cannot work here. The position comes from the system
// property "amap.location" ("lat,lng"); without it, from the first place of the AMap places file
// (com/amap/api/services/geocoder/places.json). Fixes are delivered on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;

import org.json.JSONException;
import org.json.JSONObject;

public class AMapLocationClient {

    private static final String PROPERTY = "amap.location";
    private static final long INTERVAL = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            double[] latLng = readPosition();
            if (!option.onceLocation) {
                handler.postDelayed(this, INTERVAL);
            }
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(latLng[0], latLng[1]));
            }
        }
    };

    public AMapLocationClient(Context context) {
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
