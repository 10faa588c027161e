package com.ixsadex.shop.api;

import com.ixsadex.shop.App;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.BaseResult;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.request.RequestCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

import static org.junit.Assert.assertFalse;

/**
 * A timed-out call is posted as SOCKETTIMEOUT, any other failure as ERROR (DISCONNECTED:
 * SplashTest.serverDownToastsAndCloses). The client's timeouts are 30 s, so the timeout comes as
 * okio throws it, not from a slow server.
 */
public class ApiClientTest extends ShopFlow {
    private final List<RequestCode> events = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        events.add(event.getType());
    }

    /** Waits until an event of that type has been posted. */
    private void waitForEvent(final RequestCode type) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(type);
            }
        });
    }

    @Test
    public void timeoutPostedAsEvent() throws Exception {
        EventBus.getDefault().register(this);
        ApiClient.getInstance().request(RequestCode.BALANCE,
                Observable.<BaseResult>error(new SocketTimeoutException("timeout")));
        waitForEvent(RequestCode.SOCKETTIMEOUT);
    }

    @Test
    public void otherFailurePostedAsError() throws Exception {
        EventBus.getDefault().register(this);
        ApiClient.getInstance().request(RequestCode.BALANCE,
                Observable.<BaseResult>error(new IOException("HTTP 500")));
        waitForEvent(RequestCode.ERROR);
    }

    /** A body that cannot be encrypted is not sent in plain text; the request fails. */
    @Test
    public void failedEncryptionSendsNothing() throws Exception {
        EventBus.getDefault().register(this);
        App.getInstance().setCacheValue(1, "id");
        App.getInstance().setCacheValue(2, "bad");
        ShopRepository.getInstance().requestSms(SEED_PHONE);
        waitForEvent(RequestCode.ERROR);
        assertFalse(events.contains(RequestCode.SMS));
    }
}
