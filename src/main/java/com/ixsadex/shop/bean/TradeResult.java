/*
 * Gson model of the reply to creating a receipt trade. It is a BaseResult plus a data object
 * holding the trade's creation time, amount, out-trade number, pay type and status, each copied
 * from the matching JSON key.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TradeResult extends BaseResult {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data implements Serializable{

        @SerializedName("createTime")
        private long createTime;
        /**
         * The money is an int and createTime is a long, and both are stored exactly as sent, with
         * no unit conversion in this class.
         */
        @SerializedName("money")
        private int money;
        @SerializedName("outTradeNo")
        private String outTradeNo;
        /**
         * The payType and status fields are raw ints, and this class does not map them to named
         * values.
         */
        @SerializedName("payType")
        private int payType;
        @SerializedName("status")
        private int status;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
