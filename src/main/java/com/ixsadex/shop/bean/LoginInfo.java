/*
 * Gson model of the login and token-refresh response. On top of BaseResult it holds a data object,
 * which has a token part with an access token, a refresh token and an expiration, and an info part
 * describing the account. Gson fills each field from its SerializedName key. The setters let
 * callers change the parsed values afterwards.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

public class LoginInfo extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Token, Info and Data are non-static inner classes, so each instance belongs to an enclosing
     * LoginInfo.
     */
    public class Token {

        @SerializedName("access_token")
        private String accessToken;
        @SerializedName("refresh_token")
        private String refreshToken;
        /**
         * The expiration is copied from the response as a long without any unit conversion here.
         */
        @SerializedName("expiration")
        private long expiration;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public long getExpiration() {
            return expiration;
        }

        public void setExpiration(long expiration) {
            this.expiration = expiration;
        }
    }

    public class Info {

        @SerializedName("phone")
        private String phone;
        @SerializedName("accStatus")
        private int accStatus;
        @SerializedName("id")
        private String id;
        @SerializedName("certification")
        private int certification;
        @SerializedName("storeName")
        private String storeName;
        /**
         * Starts as an empty string, so an Info created with new returns an empty string instead
         * of null until remarks is set.
         */
        @SerializedName("remarks")
        private String remarks = "";

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Returns true only for accStatus 0, and any other value, negative ones included, gives
         * false.
         */
        public boolean isUnbind(){

            return accStatus == 0;

        }

        /**
         * Accepts exactly the codes 1, 3 and 4. A value of 0, 2 or any other value returns false,
         * so a code this method does not list is treated as not authorized.
         */
        public boolean isAuthorized(){

            return certification == 1 || certification == 3 || certification == 4;

        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getAccStatus() {
            return accStatus;
        }

        public void setAccStatus(int accStatus) {
            this.accStatus = accStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCertification() {
            return certification;
        }

        public void setCertification(int certification) {
            this.certification = certification;
        }
    }

    /**
     * Gson leaves token or info null when the response omits it, so callers check each part before
     * dereferencing it.
     */
    public class Data {

        @SerializedName("token")
        private Token token;
        @SerializedName("info")
        private Info info;

        public Token getToken() {
            return token;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }
}
