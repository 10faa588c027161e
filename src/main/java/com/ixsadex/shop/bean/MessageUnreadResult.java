/*
 * Gson binding for the unread-message count; read getData().getUnread() after isSuccessful(),
 * since data may be null.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 未读消息数
 */
public class MessageUnreadResult extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("unread")
        private int unread;

        public int getUnread() {
            return unread;
        }
    }
}
