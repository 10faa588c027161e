package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to secret: the server's RSA public key (X.509, Base64) for this identification.
 */
public class PubKey extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("pubKey")
        private String pubKey;

        public String getPubKey() {
            return pubKey;
        }
    }
}
