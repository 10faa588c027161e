package com.ixsadex.shop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ixsadex.shop.activity.LoginActivity;
import com.ixsadex.shop.activity.SplashActivity;
import com.ixsadex.shop.api.ApiClient;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stand-in API server per test, the app pointed at it, and the
 * steps a user takes (launch, wait for the next screen, sign in).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopFlow {
    /** The seed's certified merchant. */
    protected static final String SEED_PHONE = "13800000000";

    /** The screens this test opened; finished ones are destroyed as the system would. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    protected ShopServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("shop.api.url", server.baseUrl());
        // 同一沙箱里静态量跨测试保留: 单例重新指向本测试的服务器
        ReflectionHelpers.setStaticField(ApiClient.class, "instance", null);
        ReflectionHelpers.setStaticField(ShopRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(LoginActivity.class, "launched", false);
        // ButterKnife 的防连点开关, 一个测试停在点击之后也不影响下一个
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        app = RuntimeEnvironment.getApplication();
        opened.clear();
    }

    @After
    public void stopServer() {
        server.stop();
        // 下一个测试的 App 和页面注册到新的 EventBus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Runs the main looper, its clock in step with real time, until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (ActivityController<?> controller : new ArrayList<>(opened)) {
                if (controller.get().isFinishing()) {
                    opened.remove(controller);
                    controller.pause().stop().destroy();
                }
            }
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the text view shows the text. */
    protected static void waitForText(final TextView view, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /** Waits for the next activity the app starts and creates it as the system would. */
    protected <T extends Activity> T next(Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 跳过系统的权限申请页 (没有组件名)
                do {
                    started[0] = shadowOf(app).getNextStartedActivity();
                } while (started[0] != null && started[0].getComponent() == null);
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return open(Robolectric.buildActivity(type, started[0]));
    }

    private static <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** Starts the manifest's launcher activity as the launcher does. */
    protected SplashActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(Robolectric.buildActivity(SplashActivity.class, intent));
    }

    /** From the launcher, past the first boot, through SMS code and login; returns the next screen. */
    protected <T extends Activity> T signIn(String phone, Class<T> landing) throws Exception {
        SharedPrefsStore.getInstance().consumeFirstBoot();
        launch();
        final LoginActivity login = next(LoginActivity.class);
        login.edtPhoneNumber.setText(phone);
        login.findViewById(R.id.btnSms).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialogMessage() != null && !login.findViewById(R.id.btnSms).isEnabled();
            }
        });
        login.edtSmsCode.setText(server.smsCode(phone));
        login.findViewById(R.id.btnLogin).performClick();
        return next(landing);
    }

    /** The message of the newest dialog, or null. */
    protected static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            return null;
        }
        View message = dialog.findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }
}
