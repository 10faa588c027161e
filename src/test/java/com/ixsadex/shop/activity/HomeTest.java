/*
 * Checks the signed-in home screen against the fake server: balance, today's total and count,
 * newest notice, unread-message icon and store name. It then checks that each button starts the
 * expected screen. startedByTap pairs a tap with the intent Robolectric recorded, and assertOpens
 * compares only the target class name. A second test empties the server's notice list to reach the
 * fallback text.
 */
package com.ixsadex.shop.activity;

import android.content.Intent;

import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's figures and buttons.
 */
public class HomeTest extends ShopFlow {

    /** Taps the button and returns the screen it starts. */
    private static Intent startedByTap(HomeActivity home, int button) {
        tap(home, button);
        // getNextStartedActivity consumes the recorded intent, so each tap reads its own intent
        // and the next call sees the next start.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        // The intent carries a component, so class names are compared instead of Class objects.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    // 店名, 余额, 今日收款和笔数, 最新公告, 未读消息图标; 各按钮打开对应页面
    @Test
    public void homeShowsFiguresAndOpensScreens() throws Exception {
        final HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        int balance = server.balance(SEED_PHONE);
        waitForText(home.txvMoney, yuan(balance));
        // 种子: 今日 12 笔, 共 349.38 元
        waitForText(home.txvAmount, "349.38");
        waitForText(home.txvCount, "12");
        waitForText(home.txvNotification, "节假日期间申请的提现将顺延至下一个工作日到账。");
        // The icon is set after messages load, so this polls until the drawable comes from the
        // unread resource.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(home.imvMsg.getDrawable()).getCreatedFromResId() == R.mipmap.icon_msg_unread;
            }
        });
        assertEquals("鹿角巷便利店", home.txvStoreName.getText().toString());

        assertOpens(CollectionActivity.class, startedByTap(home, R.id.btnCollection));
        assertOpens(StoreActivity.class, startedByTap(home, R.id.btnStoreManager));
        assertOpens(QRActivity.class, startedByTap(home, R.id.btnQR));
        // Kept to read the money extra as well as the target.
        Intent withdrawal = startedByTap(home, R.id.btnWithdrawal);
        assertOpens(WithdrawalActivity.class, withdrawal);
        // 种子余额 654.79: float 乘 100 后截断会少一分, 四舍五入才对
        assertEquals(balance, withdrawal.getIntExtra("money", -1));
        assertOpens(CollectionRecordActivity.class, startedByTap(home, R.id.btnCollectionRecord));
        assertOpens(MessageActivity.class, startedByTap(home, R.id.imvMsg));
    }

    // 没有公告时 (服务器答 404) 显示固定文字
    @Test
    public void noNoticeShowsFallback() throws Exception {
        // Signs in first, then clears the server's private notices list by reflection before
        // building a fresh home screen that asks for the notice again.
        signIn(SEED_PHONE, HomeActivity.class);
        ((List<?>) ReflectionHelpers.getField(server, "notices")).clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForText(home.txvNotification, "暂无最新公告");
    }
}
