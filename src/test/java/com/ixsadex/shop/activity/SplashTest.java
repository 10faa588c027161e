package com.ixsadex.shop.activity;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.ixsadex.shop.App;
import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1 (start and splash) and the splash routing rule.
 */
public class SplashTest extends ShopFlow {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private SplashActivity splash;

    /** Starts the app again from the launcher and returns the screen the splash opens. */
    private <T extends Activity> T relaunch(Class<T> landing) throws Exception {
        splash = launch();
        return next(landing);
    }

    /** Job 1: version, server key; first boot -> guide, then (no login) -> login. */
    @Test
    public void firstBootOpensGuideThenLogin() throws Exception {
        splash = launch();
        assertEquals("V 1.0.0", splash.txvVersion.getText().toString());
        next(GuideActivity.class);
        assertTrue(splash.isFinishing());
        // 公钥存在缓存槽 2
        assertNotNull(App.getInstance().getCacheValue(2));
        relaunch(LoginActivity.class);
    }

    /** Job 1 (and 27, DISCONNECTED): server down -> toast, splash closes, nothing opens. */
    @Test
    public void serverDownToastsAndCloses() throws Exception {
        server.stop();
        final SplashActivity splash = launch();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Rule: a saved login is refreshed and routed by certification: other (-1) -> AuthActivity,
     * 1/3/4 -> HomeActivity, 0 -> review screen (job 7: log out there -> splash -> login);
     * a failed refresh -> login with the saved login dropped.
     */
    @Test
    public void savedLoginRoutesByCertification() throws Exception {
        String phone = "13912345678";
        signIn(phone, AuthActivity.class);
        LoginInfo first = SharedPrefsStore.getInstance().getLoginInfo();

        AuthActivity auth = relaunch(AuthActivity.class);
        assertEquals(-1, auth.getIntent().getIntExtra("Certification", 0));
        // 刷新后保存的是新 token
        String refreshed = SharedPrefsStore.getInstance().getLoginInfo().getData().getToken().getAccessToken();
        assertNotEquals(first.getData().getToken().getAccessToken(), refreshed);

        server.review(phone, 1, null);
        relaunch(HomeActivity.class);
        // 3 和 4 服务器给不出, 直接交给启动页的导航
        for (int certification : new int[]{3, 4}) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.arg1 = certification;
            new SplashActivity.NavigationHandler(splash).handleMessage(msg);
            assertEquals(HomeActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        // 资料提交后待审核 (0)
        ShopRepository repository = ShopRepository.getInstance();
        repository.uploadCard(PNG, PNG);
        certified(phone, 5);
        repository.uploadLicense(PNG);
        certified(phone, 6);
        repository.uploadStorePhoto(PNG);
        certified(phone, 7);
        repository.saveStore("街角小店", "李四", phone, "116.397428,39.90923", "长安街1号");
        certified(phone, 0);
        StoreActivity review = relaunch(StoreActivity.class);
        assertEquals("审核管理", review.txvTitle.getText().toString());
        assertEquals(View.GONE, review.btnBack.getVisibility());
        tap(review, R.id.logOut);
        next(SplashActivity.class);
        next(LoginActivity.class);
        assertNull(SharedPrefsStore.getInstance().getLoginInfo());

        // 旧的登录信息: 它的 refresh token 已经用过, 刷新失败 -> 登录页, 登录信息清掉
        SharedPrefsStore.getInstance().saveLoginInfo(first);
        relaunch(LoginActivity.class);
        assertNull(SharedPrefsStore.getInstance().getLoginInfo());
    }

    private void certified(final String phone, final int state) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.certification(phone) == state;
            }
        });
    }
}
