package com.ixsadex.shop.activity;

import android.graphics.Rect;
import android.view.View;

import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The store screen of a certified merchant, and that the review mode's only way out can be
 * brought fully on screen (the rest of the review mode is checked at the end of the store form's
 * test in AuthTest).
 */
public class StoreTest extends ShopFlow {

    // 首页 -> 店铺管理: 店铺资料和照片, 可重新认证, 不显示退出
    @Test
    public void storeShowsDetailsAndPhoto() throws Exception {
        HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        tap(home, R.id.btnStoreManager);
        StoreActivity store = next(StoreActivity.class);
        waitForText(store.txvStoreName, "鹿角巷便利店");
        assertEquals("张伟", store.txvStoreOwner.getText().toString());
        assertEquals(SEED_PHONE, store.txvPhone.getText().toString());
        assertEquals("建国路88号1层", store.txvAddress.getText().toString());
        waitForImage(store.imvPhoto);
        assertEquals("店铺管理", store.txvTitle.getText().toString());
        assertEquals(View.VISIBLE, store.btnAuth.getVisibility());
        assertEquals(View.VISIBLE, store.btnBack.getVisibility());
        assertEquals(View.GONE, store.logOut.getVisibility());
        assertEquals(View.GONE, store.txvAuth.getVisibility());

        // 审核模式 (0): 退出登录是唯一出口, 滚到它时整个按钮在屏幕里
        StoreActivity.startWithCertification(store, 0);
        StoreActivity review = next(StoreActivity.class);
        waitForText(review.txvStoreName, "鹿角巷便利店");
        Rect shown = new Rect(0, 0, review.logOut.getWidth(), review.logOut.getHeight());
        review.logOut.requestRectangleOnScreen(shown, true);
        assertTrue(review.logOut.getGlobalVisibleRect(shown) && shown.height() == review.logOut.getHeight());
    }
}
