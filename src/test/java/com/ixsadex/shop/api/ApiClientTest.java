package com.ixsadex.shop.api;

import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.BaseResult;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.request.RequestCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Job 27: a timed-out call is posted as SOCKETTIMEOUT (DISCONNECTED: SplashTest.serverDownToastsAndCloses).
 * The client's timeouts are 30 s, so the timeout comes as okio throws it, not from a slow server.
 */
public class ApiClientTest extends ShopFlow {
    private final List<RequestCode> events = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        events.add(event.getType());
    }

    @Test
    public void timeoutPostedAsEvent() throws Exception {
        EventBus.getDefault().register(this);
        ApiClient.getInstance().request(RequestCode.BALANCE,
                Observable.<BaseResult>error(new SocketTimeoutException("timeout")));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(RequestCode.SOCKETTIMEOUT);
            }
        });
    }
}
