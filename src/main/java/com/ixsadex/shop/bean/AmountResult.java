/*
 * Gson fills data from the response's data object; check isSuccessful() before reading it, as data
 * may be null.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 某一天的收款总额(分)和笔数
 */
public class AmountResult extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        /**
         * 12345 means 123.45 yuan.
         */
        @SerializedName("money")
        private int money;
        @SerializedName("count")
        private int count;

        public int getMoney() {
            return money;
        }

        public int getCount() {
            return count;
        }
    }
}
