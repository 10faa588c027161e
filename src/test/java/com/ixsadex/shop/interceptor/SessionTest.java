/*
 * Drives the app's sign-in against the test server, then checks what happens when the saved access
 * token is refused. A refused token is refreshed and the request retried; a failed refresh opens
 * the login screen; with nothing saved, the 401 is passed on unchanged. logIn stops once the login
 * is stored, so each test opens the home screen itself with next.
 */
package com.ixsadex.shop.interceptor;

import android.content.Intent;

import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.activity.HomeActivity;
import com.ixsadex.shop.activity.LoginActivity;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.ixsadex.shop.request.RequestCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;

import java.util.concurrent.Callable;

import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Token header, 401 -> refresh and retry; the failed refresh -> login screen.
 */
public class SessionTest extends ShopFlow {
    /**
     * Set only after a test registers this class on the EventBus; holds the data of the last ERROR
     * event.
     */
    private Object failure;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getType() == RequestCode.ERROR) {
            failure = event.getData();
        }
    }

    private static LoginInfo saved() {
        return SharedPrefsStore.getInstance().getLoginInfo();
    }

    /** Signs in the seed merchant from the launcher and stops before home opens. */
    private void logIn() throws Exception {
        LoginActivity login = openLogin();
        login.edtPhoneNumber.setText(SEED_PHONE);
        tap(login, R.id.btnSms);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the server to hold the code instead of for the dialog, so the code is
                // never read before it exists.
                return server.smsCode(SEED_PHONE) != null;
            }
        });
        login.edtSmsCode.setText(server.smsCode(SEED_PHONE));
        tap(login, R.id.btnLogin);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved() != null;
            }
        });
    }

    /** 登录拿到的 token 立刻过期: 首页的请求 401 -> 刷新 -> 重试, 余额照样显示. */
    @Test
    public void expiredTokenIsRefreshedAndRetried() throws Exception {
        // A lifetime of 1 leaves the token from login expired before home's first request.
        server.setTokenLifetime(1);
        logIn();
        String expired = saved().getData().getToken().getAccessToken();
        // Raised to 7,200,000, two hours in milliseconds, before home opens, so the refreshed
        // token stays valid through the retry.
        server.setTokenLifetime(2 * 60 * 60 * 1000L);
        HomeActivity home = next(HomeActivity.class);
        waitForText(home.txvMoney, home.getString(R.string.format_home_money, server.balance(SEED_PHONE) / 100.0f));
        // A changed stored token shows the refresh result was saved, not only used for the retry.
        assertNotEquals(expired, saved().getData().getToken().getAccessToken());
    }

    /** 服务器不认的会话 (如已在别处刷新): 刷新失败 -> RE_LOGIN -> 登录页, 清掉返回栈. */
    @Test
    public void failedRefreshOpensLogin() throws Exception {
        logIn();
        LoginInfo info = saved();
        info.getData().getToken().setAccessToken("gone");
        info.getData().getToken().setRefreshToken("gone");
        SharedPrefsStore.getInstance().saveLoginInfo(info);
        next(HomeActivity.class);
        final LoginActivity login = next(LoginActivity.class);
        // CLEAR_TASK drops the home screen below, so back does not return to it.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // 离开登录页后会话再次失效: 登录页再次打开
        login.finish();
        // waitUntil destroys finished screens, so this wait is what tears the first login screen
        // down.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isDestroyed();
            }
        });
        // A second refused request after that must open the login screen again.
        ShopRepository.getInstance().loadBalance();
        next(LoginActivity.class);
    }

    /** 没有保存的登录时 401 不刷新, 原样交给调用方. */
    @Test
    public void unauthorizedWithoutLoginIsPassedOn() throws Exception {
        EventBus.getDefault().register(this);
        ShopRepository.getInstance().loadBalance();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failure != null;
            }
        });
        // The failure's text is the assertion message, so an unexpected type shows what arrived.
        assertTrue(String.valueOf(failure), failure instanceof HttpException);
        assertEquals(401, ((HttpException) failure).code());
    }
}
