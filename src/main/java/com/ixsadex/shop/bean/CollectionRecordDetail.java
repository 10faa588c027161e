/*
 * Gson binding for a single collection: payer, status, amount, time, pay type and trade number
 * arrive in data, which may be null when the request fails.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 单笔收款(账单详情)
 */
public class CollectionRecordDetail extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("userName")
        private String userName;
        @SerializedName("status")
        private int status;
        /**
         * Amount in fen, so 250 shows as 2.50 yuan; createTime below is seconds and must be
         * multiplied by 1000 before use as a millisecond time.
         */
        @SerializedName("money")
        private int money;
        /**
         * 秒
         */
        @SerializedName("createTime")
        private long createTime;
        @SerializedName("payType")
        private int payType;
        @SerializedName("outTradeNo")
        private String outTradeNo;

        public String getUserName() {
            return userName;
        }

        public int getStatus() {
            return status;
        }

        public int getMoney() {
            return money;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getPayType() {
            return payType;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}
