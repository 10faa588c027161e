/*
 * Plain serializable value for one place: display name, street address and coordinates, filled
 * through setters.
 */
package com.ixsadex.shop.bean;

import java.io.Serializable;

/**
 * 选点页列出的地址, 点选后作为 "address" extra 返回
 */
public class Address implements Serializable {

    private String name;
    private String address;
    /**
     * Unset coordinates stay 0.0, since they are primitives.
     */
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
