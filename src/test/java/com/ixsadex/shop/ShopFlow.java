package com.ixsadex.shop;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.ixsadex.shop.activity.LoginActivity;
import com.ixsadex.shop.activity.SplashActivity;
import com.ixsadex.shop.api.ApiClient;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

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
    /** This test's network threads (RxJava's io scheduler), drained before the server stops. */
    private ExecutorService requests;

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
        requests = Executors.newCachedThreadPool();
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.from(requests);
            }
        });
    }

    @After
    public void stopServer() throws InterruptedException {
        // 请求都结束后再停服务器, 免得迟到的失败事件落到下一个测试
        requests.shutdown();
        requests.awaitTermination(10, TimeUnit.SECONDS);
        RxJavaPlugins.reset();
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

    /** Waits until the newest dialog shows the message. */
    protected static void waitForDialog(final String message) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(latestDialogMessage());
            }
        });
    }

    /** Waits until the image view has a picture. */
    protected static void waitForImage(final ImageView image) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }

    /** Waits until the list's adapter holds that many rows. */
    protected static void waitForRows(final RecyclerView list, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /** Scrolls the list to the row and waits until it can scroll no further down. */
    protected static void scrollToBottom(final RecyclerView list, int lastRow) throws Exception {
        list.scrollToPosition(lastRow);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.canScrollVertically(1);
            }
        });
    }

    /** Scrolls the list to its first row and waits until it can scroll no further up. */
    protected static void scrollToTop(final RecyclerView list) throws Exception {
        list.scrollToPosition(0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !list.canScrollVertically(-1);
            }
        });
    }

    /** 手指在 view 中间竖直拖动 dy 像素: dy > 0 下拉 (刷新), dy < 0 上拉 (加载更多) */
    protected static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Whether the refresh layout offers loading more (the stand-in keeps the switch private). */
    protected static boolean loadMoreEnabled(SmartRefreshLayout layout) {
        return ReflectionHelpers.getField(layout, "enableLoadMore");
    }

    /** Taps the view; ButterKnife's debounce takes the next tap only after the main looper has run. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the activity's view with that id. */
    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the newest dialog. */
    protected static void tapDialogButton(int which) {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    /** Cents as the screens show yuan: two decimals. */
    protected static String yuan(int cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0f);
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

    /** Creates the activity as the system would; once finished, waitUntil destroys it. */
    protected static <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** Starts the manifest's launcher activity as the launcher does. */
    protected SplashActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(Robolectric.buildActivity(SplashActivity.class, intent));
    }

    /** From the launcher, past the first boot, to the login screen. */
    protected LoginActivity openLogin() throws Exception {
        SharedPrefsStore.getInstance().consumeFirstBoot();
        launch();
        return next(LoginActivity.class);
    }

    /** From the launcher, past the first boot, through SMS code and login; returns the next screen. */
    protected <T extends Activity> T signIn(String phone, Class<T> landing) throws Exception {
        final LoginActivity login = openLogin();
        login.edtPhoneNumber.setText(phone);
        tap(login, R.id.btnSms);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialogMessage() != null && !login.findViewById(R.id.btnSms).isEnabled();
            }
        });
        login.edtSmsCode.setText(server.smsCode(phone));
        tap(login, R.id.btnLogin);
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
