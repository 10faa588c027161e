package com.ixsadex.shop;

import android.app.Application;
import android.provider.Settings;
import android.util.SparseArray;

import com.ixsadex.base.thread.ThreadPoolManager;
import com.ixsadex.shop.activity.LoginActivity;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.ixsadex.shop.request.RequestCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用入口
 * The cache keeps values in memory only, by slot: 1 the identification sent with the secret, sms,
 * login and refresh requests, 2 the server key, 3 the device id sent with login.
 */
public class App extends Application {

    private static App instance;

    private final SparseArray<Object> cache = new SparseArray<>();

    public static App getInstance() {
        return instance;
    }

    /**
     * 按槽位保存缓存值
     */
    public synchronized void setCacheValue(int slot, Object value) {
        cache.put(slot, value);
    }

    /**
     * Returns null for a slot that was never set.
     */
    public synchronized Object getCacheValue(int slot) {
        return cache.get(slot);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPrefsStore.getInstance().init(this);
        ThreadPoolManager.getInstance().init();
        // 设备号，登录时上传；没有时（如Robolectric下）存空串
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        setCacheValue(3, deviceId == null ? "" : deviceId);
        // 监听重新登录事件
        EventBus.getDefault().register(this);
    }

    /**
     * RE_LOGIN comes from the token refresh on a network thread; MAIN moves it to the main thread
     * before the login screen is opened. Other events are left to the screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getType() == RequestCode.RE_LOGIN) {
            LoginActivity.start(this);
        }
    }
}
