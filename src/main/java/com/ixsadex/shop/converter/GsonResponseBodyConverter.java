/*
 * Reads the whole response as text, decrypts the data field when the envelope is marked secret,
 * and then parses the text with Gson's adapter for the target type. Bodies that are not JSON
 * objects, or that lack a secret field, skip the rewrite and are parsed as received. A failed
 * decryption stops the call with an IOException.
 */
package com.ixsadex.shop.converter;

import java.io.IOException;

import com.ixsadex.base.log.Logger;
import com.ixsadex.shop.App;
import com.ixsadex.shop.crypto.RsaUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException, EOFException, InterruptedIOException, ProtocolException {
        String text = value.string();
        //解析
        try {
            JSONObject obj = new JSONObject(text);
            // getInt throws JSONException when secret is missing or not a number. The catch below
            // then leaves text unchanged.
            int secret = obj.getInt("secret");
            if (secret == 1) {
                String data = obj.getString("data");
                // key.toString() runs inside the inner try, so a missing cache value causes a
                // NullPointerException. That exception is reported as the same IOException.
                Object key = App.getInstance().getCacheValue(2);
                // If decryption or the inner parse fails, the error is logged and the call fails
                // with an IOException instead of parsing the encrypted string.
                try {
                    //报文解密
                    byte[] result = RsaUtils.decrypt(data, key.toString());
                    //还原data的内容
                    obj.put("data", new JSONObject(new String(result)));
                } catch (Exception e) {
                    Logger.logError(e.getMessage());
                    throw new IOException("报文解密失败", e);
                }
            }
            //兼容解密&非解密数据
            text = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        T t = adapter.fromJson(text);
        value.close();
        return t;
    }
}
