/*
 * Gson binding for one page of messages: the data array becomes a list of entries with title,
 * content, time and read flag.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 消息列表的一页
 */
public class MessageResult extends BaseResult {

    /**
     * null when the response has no data array; an empty array gives an empty list.
     */
    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public class Data {

        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        /**
         * 秒
         */
        @SerializedName("time")
        private long time;
        /**
         * 1 已读, 0 未读
         */
        @SerializedName("read")
        private int read;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Seconds, so multiply by 1000 before building a Date: 1000 becomes 1000000 ms.
         */
        public long getTime() {
            return time;
        }

        public int getRead() {
            return read;
        }
    }
}
