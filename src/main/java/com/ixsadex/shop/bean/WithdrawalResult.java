/*
 * Gson binding for the withdrawal response; data holds the new withdrawal's number, amount, time
 * and type, and may be null when the request fails.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer to withdraw. Data goes to WithdrawalDetailActivity as a Serializable extra.
 */
public class WithdrawalResult extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {

        /**
         * 提现单号, 直接显示
         */
        @SerializedName("id")
        private String id;
        /**
         * Amount in fen: 10000 shows as 100.00 yuan.
         */
        @SerializedName("money")
        private int money;
        /**
         * 秒
         */
        @SerializedName("time")
        private long time;
        @SerializedName("type")
        private int type;

        public String getId() {
            return id;
        }

        public int getMoney() {
            return money;
        }

        public long getTime() {
            return time;
        }

        public int getType() {
            return type;
        }
    }
}
