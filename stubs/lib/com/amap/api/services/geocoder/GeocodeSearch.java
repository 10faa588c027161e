// Stand-in for AMap services' GeocodeSearch (com.amap.api.services.geocoder), the client of AMap's
// search server, which cannot be reached here. It answers a reverse-geocode query from the small
// places file next to this class (places.json, on the class path), only within the query radius:
// the address parts of the nearest place and, as POIs, all places within it (code 1000); with no
// place within it a null result and another code, as the real service passes on a failure. The
// answer is posted to the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {

    /** AMap's own coordinate system */
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;
    /** No place within the radius; callers tell only success (1000) from any other code. */
    private static final int CODE_NO_RESULT = 1900;
    private static final double EARTH_RADIUS = 6371000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        RegeocodeAddress address = lookUp(query);
        final RegeocodeResult result = address != null ? new RegeocodeResult(query, address) : null;
        final int code = address != null ? CODE_SUCCESS : CODE_NO_RESULT;
        final OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onRegeocodeSearched(result, code);
                }
            }
        });
    }

    /** The answer within the query radius, or null when no place is within it. */
    private static RegeocodeAddress lookUp(RegeocodeQuery query) {
        final LatLonPoint point = query.getPoint();
        try {
            JSONArray places = loadPlaces();
            JSONObject nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            final List<PoiItem> pois = new ArrayList<>();
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                LatLonPoint p = new LatLonPoint(place.getDouble("lat"), place.getDouble("lng"));
                double d = distance(point, p);
                if (d > query.radius) {
                    continue;
                }
                if (d < nearestDistance) {
                    nearestDistance = d;
                    nearest = place;
                }
                pois.add(new PoiItem(p, place.getString("name"), place.getString("address")));
            }
            if (nearest == null) {
                return null;
            }
            Collections.sort(pois, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
                }
            });
            return new RegeocodeAddress(nearest.getString("formatAddress"), nearest.getString("province"),
                    nearest.getString("city"), nearest.getString("district"), nearest.getString("township"),
                    nearest.getString("neighborhood"), pois);
        } catch (JSONException e) {
            throw new IllegalStateException("bad places.json", e);
        }
    }

    /** The places file; the location stand-in (AMapLocationClient) reads its first place from it too. */
    public static JSONArray loadPlaces() throws JSONException {
        InputStream in = GeocodeSearch.class.getResourceAsStream("places.json");
        if (in == null) {
            throw new IllegalStateException("places.json is not on the class path");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read places.json", e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Haversine distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
