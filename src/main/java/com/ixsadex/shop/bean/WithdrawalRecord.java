/*
 * Gson binding for one page of withdrawal records: the data array becomes a list of entries with
 * amount, time and type.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 提现记录的一页
 */
public class WithdrawalRecord extends BaseResult {

    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public class Data {

        /**
         * Amount in fen; createTime is seconds, unlike CollectionRecord, whose createTime is
         * milliseconds.
         */
        @SerializedName("money")
        private int money;
        /**
         * 秒
         */
        @SerializedName("createTime")
        private long createTime;
        @SerializedName("type")
        private int type;

        public int getMoney() {
            return money;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getType() {
            return type;
        }
    }
}
