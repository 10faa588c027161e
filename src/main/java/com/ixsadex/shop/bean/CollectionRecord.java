/*
 * Gson binding for one page of collection records: the data array becomes a list of entries, each
 * with id, payer name, time and amount.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 收款记录的一页
 */
public class CollectionRecord extends BaseResult {

    /**
     * null when the response has no data array; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public class Data {

        @SerializedName("id")
        private long id;
        @SerializedName("userName")
        private String userName;
        /**
         * 毫秒, 列表直接按毫秒格式化
         */
        @SerializedName("createTime")
        private long createTime;
        /**
         * Amount in fen; note createTime here is milliseconds, unlike the seconds used by
         * CollectionRecordDetail.
         */
        @SerializedName("money")
        private int money;

        public long getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getMoney() {
            return money;
        }
    }
}
