/*
 * Sends plain requests to the test server through an OkHttp client carrying AuthInterceptor, and
 * checks the Authorization header that left it. The cases are no saved login, an empty access
 * token, a real one, and the login and refresh paths.
 */
package com.ixsadex.shop.interceptor;

import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.prefs.SharedPrefsStore;

import org.junit.Test;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * AuthInterceptor adds the saved access token, except without a token and on the login /
 * refreshToken URLs.
 */
public class AuthInterceptorTest extends ShopFlow {
    /**
     * Overwritten by every request that reaches the network.
     */
    private String header;

    /** The Authorization header the request to the server's path went out with. */
    private String sent(String path) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        header = chain.request().header("Authorization");
                        return chain.proceed(chain.request());
                    }
                })
                .build();
        // Closing the response frees the connection; the body is not needed.
        client.newCall(new Request.Builder().url(server.baseUrl() + path).build()).execute().close();
        return header;
    }

    @Test
    public void headerOnlyWithTokenAndNotOnLoginOrRefresh() throws Exception {
        // 没有登录信息
        assertNull(sent("store"));
        // 空 token
        SharedPrefsStore.getInstance().saveLoginInfoJson("{\"data\":{\"token\":{\"access_token\":\"\"}}}");
        assertNull(sent("store"));
        SharedPrefsStore.getInstance().saveLoginInfoJson("{\"data\":{\"token\":{\"access_token\":\"T1\"}}}");
        // The token goes out as it is, with no prefix.
        assertEquals("T1", sent("store"));
        assertNull(sent("login"));
        assertNull(sent("login/sms"));
        assertNull(sent("refreshToken?refreshToken=R1"));
    }
}
