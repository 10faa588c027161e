/*
 * Tests withdrawal against the test server, which stores amounts in cents: 1.23 entered becomes
 * 123. openWithdrawal signs in the seed merchant and waits for the home balance before opening the
 * screen. A system property decides the account the Alipay binding receives, and it is cleared
 * after each test. The record test uses refuseNextPage with drags to show two things: a refused
 * load-more can be retried, and a pull-down returns to page one.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.ixsadex.shop.view.DateRangePicker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawal (bound and unbound), its records and detail; the withdrawal amount rules.
 */
public class WithdrawalTest extends ShopFlow {

    @After
    public void signOutOfAlipay() {
        // Only the binding test sets this; clearing it keeps later tests unbound.
        System.clearProperty("alipay.user_id");
    }

    /** Home -> withdrawal screen with the balance. */
    private WithdrawalActivity openWithdrawal() throws Exception {
        HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        // yuan turns the server's cent balance into display text; home must show it before the
        // tap.
        waitForText(home.txvMoney, yuan(server.balance(SEED_PHONE)));
        tap(home, R.id.btnWithdrawal);
        return next(WithdrawalActivity.class);
    }

    // 余额, 提现 -> 详情 -> 返回后余额刷新, 全部提现填刷新后的余额; 提现记录入口
    @Test
    public void withdrawShowsDetailAndReloadsBalance() throws Exception {
        final WithdrawalActivity withdrawal = openWithdrawal();
        int balance = server.balance(SEED_PHONE);
        assertEquals(yuan(balance), withdrawal.txvMoney.getText().toString());
        withdrawal.edtMoney.setText("1.23");
        tap(withdrawal, R.id.btnWithdrawal);
        WithdrawalDetailActivity detail = next(WithdrawalDetailActivity.class);
        // The newest record is at index 0, holding 123 cents.
        assertEquals(123, server.withdrawals(SEED_PHONE).get(0).get("money"));
        assertEquals("1.23", detail.txvMoney.getText().toString());
        tap(detail, R.id.btnBottomBack);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The detail was started for a result, and Robolectric does not pass results back on its
        // own, so RESULT_OK is delivered by hand to trigger the balance reload.
        Intent sent = shadowOf(withdrawal).getNextStartedActivityForResult().intent;
        shadowOf(withdrawal).receiveResult(sent, Activity.RESULT_OK, null);
        waitForText(withdrawal.txvMoney, yuan(balance - 123));
        assertEquals("", withdrawal.edtMoney.getText().toString());
        // "All" fills in the reloaded balance, 123 cents less than at opening.
        tap(withdrawal, R.id.txvAll);
        assertEquals(yuan(balance - 123), withdrawal.edtMoney.getText().toString());
        tap(withdrawal, R.id.txvWithdrawalRecord);
        next(WithdrawalRecordActivity.class);
    }

    // 未绑定支付宝: 取消授权 -> 提示; 授权 -> 绑定 -> 重新提现 -> 详情页
    @Test
    public void unboundMerchantBindsAlipayThenWithdraws() throws Exception {
        String phone = "13900000001";
        signIn(phone, AuthActivity.class);
        // 新商户先收一笔款, 才有余额可提
        ShopRepository.getInstance().collect("281234567890120099", 300);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.balance(phone) == 300;
            }
        });
        // Built directly with 300 cents in the "money" extra, because this merchant has no home
        // screen.
        Intent intent = new Intent(app, WithdrawalActivity.class).putExtra("money", 300);
        WithdrawalActivity withdrawal = Robolectric.buildActivity(WithdrawalActivity.class, intent).setup().get();
        withdrawal.edtMoney.setText("3");

        tap(withdrawal, R.id.btnWithdrawal);
        assertEquals("还没有绑定支付宝账户，请先绑定", latestDialogMessage());
        // The negative button goes on to authorisation; with no user id property set it ends as
        // cancelled and nothing is bound.
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitForDialog("用户取消");
        assertNull(server.aliUserId(phone));

        System.setProperty("alipay.user_id", "2088000000009999");
        tap(withdrawal, R.id.btnWithdrawal);
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        WithdrawalDetailActivity detail = next(WithdrawalDetailActivity.class);
        assertEquals("2088000000009999", server.aliUserId(phone));
        // Binding also clears the unbound flag in the stored login.
        assertFalse(SharedPrefsStore.getInstance().getLoginInfo().getData().getInfo().isUnbind());

        // 详情页
        Map<String, Object> record = server.withdrawals(phone).get(0);
        assertEquals(300, record.get("money"));
        assertEquals("3.00", detail.txvMoney.getText().toString());
        assertEquals("支付宝", detail.txvMode.getText().toString());
        assertEquals(record.get("id"), detail.txvNo.getText().toString());
        // The detail must format the time with this pattern and locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(record.get("time")),
                detail.txvTime.getText().toString());
    }

    // 提现金额规则: 空, 0, 不是数字, 小数超过两位, 超过余额
    @Test
    public void withdrawalAmountRules() throws Exception {
        WithdrawalActivity withdrawal = openWithdrawal();
        // Each amount pairs with the dialog it must raise; the last is one cent over the balance.
        String[][] cases = {
                {"", "请输入提现金额"},
                {"0", "提现金额必须大于0"},
                {"1.", "请输入正确的提现金额"},
                {"12.345", "小数部分最多输入两位"},
                {yuan(server.balance(SEED_PHONE) + 1), "可提现余额不足"},
        };
        for (String[] c : cases) {
            // Forgets earlier dialogs, so each wait sees only this round's.
            ShadowDialog.reset();
            withdrawal.edtMoney.setText(c[0]);
            tap(withdrawal, R.id.btnWithdrawal);
            waitForDialog(c[1]);
        }
        // The seed merchant's two records remain, so no invalid amount created one.
        assertEquals(2, server.withdrawals(SEED_PHONE).size());
    }

    private static void waitForFirstRow(final WithdrawalRecordActivity records, final String amount) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Position 0 through the layout manager; null until that row is laid out.
                View row = records.withdrawalRecordView.getLayoutManager().findViewByPosition(0);
                return row != null && amount.equals(
                        ((TextView) row.findViewById(R.id.txvWithdrawalAmount)).getText().toString());
            }
        });
    }

    /** Turns the wheel to the value as a user does, so the picker hears the change. */
    private static void turn(DateRangePicker picker, String wheel, int value) {
        // Reads the private wheel by name and calls setValueInternal with notify true, firing the
        // change listener as a user's turn would.
        NumberPicker npk = ReflectionHelpers.getField(picker, wheel);
        ReflectionHelpers.callInstanceMethod(npk, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    // 提现记录: 分页, 上拉加载, 下拉刷新, 按月筛选
    @Test
    public void withdrawalRecordsPageRefreshAndMonthFilter() throws Exception {
        signIn(SEED_PHONE, HomeActivity.class);
        // 种子 2 条, 再提 9 笔 0.01 元: 共 11 条
        for (int i = 0; i < 9; i++) {
            // One cent each, shown as 0.01.
            ShopRepository.getInstance().withdraw(1, 0);
        }
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.withdrawals(SEED_PHONE).size() == 11;
            }
        });
        WithdrawalRecordActivity records = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        waitForRows(records.withdrawalRecordView, 10);
        // 120 dp in pixels; a positive drag refreshes, a negative one loads more.
        float distance = 120 * records.getResources().getDisplayMetrics().density;

        // 满一页: 滑到底再上拉, 加载第 2 页; 被拒时提示, 加载结束, 再上拉还是第 2 页
        scrollToBottom(records.withdrawalRecordView, 9);
        server.refuseNextPage();
        drag(records.smartRefreshLayout, -distance);
        waitForDialog("服务繁忙，请稍后再试");
        // The retry asks for page 2 again and brings the list to all 11 rows.
        drag(records.smartRefreshLayout, -distance);
        waitForRows(records.withdrawalRecordView, 11);

        // 下拉刷新: 回到第 1 页, 新提现在最前
        ShopRepository.getInstance().withdraw(2, 0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.withdrawals(SEED_PHONE).size() == 12;
            }
        });
        scrollToTop(records.withdrawalRecordView);
        drag(records.smartRefreshLayout, distance);
        // Refresh replaces the 11 rows with the first page of 10.
        waitForRows(records.withdrawalRecordView, 10);
        waitForFirstRow(records, "0.02");

        // 按月筛选: 45 天前那个月只有种子的 100 元
        tap(records, R.id.btnRight);
        DateRangePicker picker = (DateRangePicker) ShadowDialog.getLatestDialog();
        Calendar month = Calendar.getInstance();
        // Months have at most 31 days, so 45 days back is always an earlier month.
        month.add(Calendar.DAY_OF_MONTH, -45);
        turn(picker, "npkYear", month.get(Calendar.YEAR));
        // Calendar months count from 0, the picker's from 1.
        turn(picker, "npkMonth", month.get(Calendar.MONTH) + 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(records.withdrawalRecordView, 1);
        waitForFirstRow(records, "100.00");
        assertEquals(View.GONE, records.txvNoData.getVisibility());
    }
}
