/*
 * Signs in, taps log out on home, follows splash to login, and checks that the stored login is
 * gone.
 */
package com.ixsadex.shop.activity;

import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.prefs.SharedPrefsStore;

import org.junit.Test;

import static org.junit.Assert.assertNull;

/**
 * Log out from home (the review screen's log out is in SplashTest.savedLoginInReviewOpensReviewScreen).
 */
public class LogoutTest extends ShopFlow {

    @Test
    public void homeLogOutReturnsToLogin() throws Exception {
        HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        tap(home, R.id.btnLogOut);
        next(SplashActivity.class);
        next(LoginActivity.class);
        assertNull(SharedPrefsStore.getInstance().getLoginInfo());
    }
}
