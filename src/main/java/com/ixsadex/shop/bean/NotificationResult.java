/*
 * Gson binding for the latest announcement; getData().getContent() gives its text, with data null
 * when the server sends none.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 最新公告
 */
public class NotificationResult extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }
    }
}
