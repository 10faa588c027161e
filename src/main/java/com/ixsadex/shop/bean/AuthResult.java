/*
 * Gson binding for the authorization response; read getData().getAuth() once isSuccessful() holds,
 * since data may be null.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 支付宝授权: auth 为交给 AuthTask.authV2 的授权串
 */
public class AuthResult extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("auth")
        private String auth;

        public String getAuth() {
            return auth;
        }
    }
}
