/*
 * Adds the stored access token as a raw Authorization header, with no scheme prefix, to each
 * request whose URL needs authorization. Requests without a stored login or with an empty token
 * are sent unchanged.
 */
package com.ixsadex.shop.interceptor;

import android.text.TextUtils;

import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.prefs.SharedPrefsStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 授权
 */
public class AuthInterceptor implements Interceptor {

    /**
     * Matches substrings anywhere in the full URL, including the query string. Any URL containing
     * login or refreshToken, for example a path segment userlogin, goes out without the header.
     */
    private boolean needsAuth(String url) {
        String[] unauthorizedPaths = {"login", "refreshToken"};
        boolean required = true;
        if (url.contains(unauthorizedPaths[0])) {
            required = false;
        } else if (url.contains(unauthorizedPaths[1])) {
            required = false;
        }
        return required;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        //先查询本地文件是否有用户授权信息
        //若有则通过在头部附加access token值

        boolean authRequired = needsAuth(request.url().toString());
        if (authRequired) {
            LoginInfo loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
            // Once a login is stored, getData() and getToken() must not be null, because both are
            // dereferenced before the emptiness test.
            if (loginInfo != null
                    && !TextUtils.isEmpty(loginInfo.getData().getToken().getAccessToken())) {
                //头部附加 Authorization: access token值
                request = request.newBuilder()
                        .header("Authorization", loginInfo.getData().getToken().getAccessToken())
                        .build();
            }
        }
        return chain.proceed(request);
    }

}
