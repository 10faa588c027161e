// Stand-in for AMap services' GeocodeResult (com.amap.api.services.geocoder). AMap services is a
// client of AMap's search server, which cannot be reached here. The app only names it in the
// listener; forward geocoding is not asked for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
