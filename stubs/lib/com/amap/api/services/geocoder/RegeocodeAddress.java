// Stand-in for AMap services' RegeocodeAddress (com.amap.api.services.geocoder): the address parts
// of the place nearest the queried point and the POIs, both within the query radius. AMap services
// is a client of AMap's search server, which cannot be reached here.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String neighborhood;
    private final List<PoiItem> pois;

    RegeocodeAddress(String formatAddress, String province, String city, String district,
                     String township, String neighborhood, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
        this.neighborhood = neighborhood;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    /** Nearest first. */
    public List<PoiItem> getPois() {
        return pois;
    }
}
