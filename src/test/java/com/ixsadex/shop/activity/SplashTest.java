/*
 * Checks where the splash sends the user. First boot goes to the guide. A saved login is refreshed
 * and routed by its certification: 1 to home, -1 to auth, 0 to the review screen. A failed refresh
 * ends on login, and a stopped server opens nothing. relaunch keeps each new splash in a field and
 * returns the screen it opens. The in-review test advances the server's certification step by step
 * with waitForCertification.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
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
 * Start and splash, and the splash routing rule.
 */
public class SplashTest extends ShopFlow {
    /**
     * Content for every upload; only the certification state the server reaches is checked.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private SplashActivity splash;

    /** Starts the app again from the launcher and returns the screen the splash opens. */
    private <T extends Activity> T relaunch(Class<T> landing) throws Exception {
        // Replaces the field, so later checks see the latest splash.
        splash = launch();
        return next(landing);
    }

    /** Version, server key; first boot -> guide, then (no login) -> login. */
    @Test
    public void firstBootOpensGuideThenLogin() throws Exception {
        splash = launch();
        assertEquals("V 1.0.0", splash.txvVersion.getText().toString());
        // The first launch opens the guide, and the splash finishes itself.
        next(GuideActivity.class);
        assertTrue(splash.isFinishing());
        // 公钥存在缓存槽 2
        assertNotNull(App.getInstance().getCacheValue(2));
        // The second launch skips the guide and, with no saved login, lands on login.
        relaunch(LoginActivity.class);
    }

    /** Server down (DISCONNECTED) -> toast, splash closes, nothing opens. */
    @Test
    public void serverDownToastsAndCloses() throws Exception {
        server.stop();
        final SplashActivity splash = launch();
        // The splash finishes only after the failed request comes back, so this is polled.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A saved login is refreshed (a new token saved), then other certification (-1) -> AuthActivity. */
    @Test
    public void savedLoginRefreshedThenUncertifiedOpensAuth() throws Exception {
        // Certification -1 for this number sends sign-in to AuthActivity. Its access token is kept
        // to compare after the refresh.
        signIn("13912345678", AuthActivity.class);
        String first = SharedPrefsStore.getInstance().getLoginInfo().getData().getToken().getAccessToken();
        AuthActivity auth = relaunch(AuthActivity.class);
        // The extra's default is 0, so reading -1 proves the splash passed the value.
        assertEquals(-1, auth.getIntent().getIntExtra("Certification", 0));
        assertNotEquals(first, SharedPrefsStore.getInstance().getLoginInfo().getData().getToken().getAccessToken());
    }

    /** A saved login with certification 1 -> HomeActivity. */
    @Test
    public void savedLoginCertifiedOpensHome() throws Exception {
        signIn(SEED_PHONE, HomeActivity.class);
        relaunch(HomeActivity.class);
    }

    /** A saved login in review (0) -> review screen; log out there -> splash -> login. */
    @Test
    public void savedLoginInReviewOpensReviewScreen() throws Exception {
        String phone = "13912345678";
        signIn(phone, AuthActivity.class);
        ShopRepository repository = ShopRepository.getInstance();
        repository.uploadCard(PNG, PNG);
        // Each upload moves the server one step (5, 6, 7), then the store details put it in review
        // (0). Each step is awaited before the next call.
        waitForCertification(phone, 5);
        repository.uploadLicense(PNG);
        waitForCertification(phone, 6);
        repository.uploadStorePhoto(PNG);
        waitForCertification(phone, 7);
        repository.saveStore("街角小店", "李四", phone, "116.397428,39.90923", "长安街1号");
        waitForCertification(phone, 0);
        StoreActivity review = relaunch(StoreActivity.class);
        // In review the screen has no back button, leaving log out as the way out.
        assertEquals("审核管理", review.txvTitle.getText().toString());
        assertEquals(View.GONE, review.btnBack.getVisibility());
        tap(review, R.id.logOut);
        next(SplashActivity.class);
        next(LoginActivity.class);
        assertNull(SharedPrefsStore.getInstance().getLoginInfo());
    }

    /** A failed refresh (the refresh token is no longer valid) -> login, the saved login dropped. */
    @Test
    public void failedRefreshOpensLogin() throws Exception {
        signIn(SEED_PHONE, HomeActivity.class);
        LoginInfo info = SharedPrefsStore.getInstance().getLoginInfo();
        // An unknown refresh token, saved so the next launch's refresh fails.
        info.getData().getToken().setRefreshToken("used");
        SharedPrefsStore.getInstance().saveLoginInfo(info);
        relaunch(LoginActivity.class);
        assertNull(SharedPrefsStore.getInstance().getLoginInfo());
    }

    /**
     * Polls the test server until this phone reaches the given certification state.
     */
    private void waitForCertification(final String phone, final int state) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.certification(phone) == state;
            }
        });
    }
}
