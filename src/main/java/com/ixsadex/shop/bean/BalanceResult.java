/*
 * Gson binding for the balance response; balance 5000 means 50.00 yuan. data may be null on
 * failure.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 可提现余额, 单位分
 */
public class BalanceResult extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("balance")
        private int balance;

        public int getBalance() {
            return balance;
        }
    }
}
