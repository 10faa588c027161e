/*
 * Makes a fresh RSA key pair, puts the base64 public key in cache slot 2, and encrypts a login
 * payload with the private key. The converter must decrypt that payload into LoginInfo. Bodies
 * with secret 0, or with no secret field, must parse as they are.
 */
package com.ixsadex.shop.converter;

import com.ixsadex.shop.App;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.BalanceResult;
import com.ixsadex.shop.bean.LoginInfo;

import org.junit.Test;

import java.lang.annotation.Annotation;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * `secret: 1` data is decrypted with the server key; other answers
 * pass as they are.
 */
public class GsonResponseBodyConverterTest extends ShopFlow {

    private static Object convert(Class<?> type, String body) throws Exception {
        // Uses the factory's response converter for the given type, with the retrofit argument
        // null.
        return GsonConverterFactory.createDefault().responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(null, body));
    }

    @Test
    public void decryptsSecretDataAndPassesPlainData() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // Slot 2 is where the converter finds the server key.
        App.getInstance().setCacheValue(2, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        // 服务器用私钥加密 data
        String info = "{\"token\":{\"access_token\":\"A1\",\"refresh_token\":\"R1\"},"
                + "\"info\":{\"phone\":\"13800000000\",\"certification\":1,\"storeName\":\"鹿角巷便利店\"}}";
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Encrypting with the private key means the converter decrypts with the public one. At
        // 2048 bits with PKCS#1 padding one block takes at most 245 bytes, and this payload fits
        // in one.
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        String data = Base64.getEncoder().encodeToString(cipher.doFinal(info.getBytes("UTF-8")));
        LoginInfo login = (LoginInfo) convert(LoginInfo.class,
                "{\"code\":200,\"msg\":\"登录成功\",\"secret\":1,\"data\":\"" + data + "\"}");
        assertEquals("A1", login.getData().getToken().getAccessToken());
        assertEquals("鹿角巷便利店", login.getData().getInfo().getStoreName());

        BalanceResult balance = (BalanceResult) convert(BalanceResult.class,
                "{\"code\":200,\"msg\":\"\",\"secret\":0,\"data\":{\"balance\":1250}}");
        assertEquals(1250, balance.getData().getBalance());
        // 没有 secret 字段
        BalanceResult refused = (BalanceResult) convert(BalanceResult.class, "{\"code\":401,\"msg\":\"未登录\"}");
        // A body with code 401 and no secret still parses, reporting failure and keeping the
        // server's message.
        assertFalse(refused.isSuccessful());
        assertEquals("未登录", refused.getMsg());
    }
}
