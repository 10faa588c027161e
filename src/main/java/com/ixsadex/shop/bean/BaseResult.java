/*
 * Common envelope every response bean extends: Gson fills code and msg, and each subclass adds its
 * own data field.
 */
package com.ixsadex.shop.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 所有接口返回的公共部分: code 200 表示成功, 否则 msg 为服务器给出的提示
 */
public class BaseResult {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    public boolean isSuccessful() {
        // A missing code stays 0 and counts as failure.
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }
}
