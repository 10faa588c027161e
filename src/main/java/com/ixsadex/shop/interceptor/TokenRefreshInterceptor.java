/*
 * Retries a request once after refreshing the login when the server answers 401. The refresh runs
 * synchronously on the calling thread. A successful refresh is saved, while a failed one posts
 * RE_LOGIN, and in both cases the original request is sent again. Being the outermost interceptor
 * in ApiClient, its retry passes back through AuthInterceptor, which reads the token again.
 */
package com.ixsadex.shop.interceptor;

import com.ixsadex.base.log.Logger;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.ixsadex.shop.request.RequestCode;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 未授权、授权过期、需要刷新token
 */

//如接口返回HTTP状态码为401，可认为未授权或者授权过期，这时如果存在refresh token那么就可以根据refresh token
//获取新的access token再次请求接口。刷新Token的方法要注意加上synchronize，防止两个线程重复获取两次token。
public class TokenRefreshInterceptor implements Interceptor {
    /**
     * The lock is this instance. Concurrent 401s therefore refresh one after another, and each
     * thread still makes its own refresh call.
     */
    private synchronized void refreshToken() {

        try {
            LoginInfo.Token userToken = SharedPrefsStore.getInstance().getLoginInfo().getData().getToken();
            LoginInfo loginInfo = ShopRepository.getInstance()
                    .refreshTokenCall(userToken.getRefreshToken()).execute().body();
            if (loginInfo != null && loginInfo.isSuccessful()) {
                //保存刷新的token
                Logger.logError("登录状态刷新成功");
                SharedPrefsStore.getInstance().saveLoginInfo(loginInfo);
            } else {
                Logger.logError("登录状态刷新失败，请重新登录");
                // The retry in intercept still happens after this failure, so the caller receives
                // the server's second reply.
                EventBus.getDefault().post(MessageEvent.create(RequestCode.RE_LOGIN));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean shouldRefresh(Request request, Response response) {
        // A 401 from the refresh endpoint itself is never refreshed, which prevents recursion.
        // Without a stored login there is no refresh token, so that 401 is passed on as it is.
        boolean isRefreshRequest = request.url().toString().contains("refreshToken");
        int status = response.code();
        return !isRefreshRequest && (status == 401)
                && SharedPrefsStore.getInstance().getLoginInfo() != null;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (shouldRefresh(request, response)) {
            Logger.logError("登录状态失效，自动刷新");
            //先刷新token
            refreshToken();
            // The first response is closed before proceeding again, so its connection is released.
            response.close();
            //再请求新的接口结果
            response = chain.proceed(chain.request().newBuilder().build());
        }
        return response;
    }
}
