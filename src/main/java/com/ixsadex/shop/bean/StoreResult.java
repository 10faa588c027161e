/*
 * Gson binding for the store profile: name, owner, phone, address, coordinates and photo addresses
 * arrive in data, which may be null on failure. location packs longitude first, so "116.40,39.90"
 * splits on the comma into lng 116.40 and lat 39.90 — the reverse of Address's lat, lng field
 * order. Callers must parse it themselves, since it is kept as a single string.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 店铺信息和认证照片的地址
 */
public class StoreResult extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        /**
         * Store's display name, distinct from name, which holds the owner.
         */
        @SerializedName("storeName")
        private String storeName;
        /**
         * 店主姓名
         */
        @SerializedName("name")
        private String name;
        @SerializedName("phone")
        private String phone;
        @SerializedName("address")
        private String address;
        /**
         * "lng,lat"
         */
        @SerializedName("location")
        private String location;
        /**
         * Address of the store photo.
         */
        @SerializedName("storePhoto")
        private String storePhoto;
        /**
         * 身份证正反面和营业执照, 取图要带 Authorization 头
         */
        @SerializedName("frontSide")
        private String frontSide;
        @SerializedName("backSide")
        private String backSide;
        @SerializedName("businessLicense")
        private String businessLicense;

        public String getStoreName() {
            return storeName;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getLocation() {
            return location;
        }

        public String getStorePhoto() {
            return storePhoto;
        }

        public String getFrontSide() {
            return frontSide;
        }

        public String getBackSide() {
            return backSide;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }
    }
}
