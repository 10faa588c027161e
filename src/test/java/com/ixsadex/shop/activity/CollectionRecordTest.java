/*
 * Drives the collection-record list and the bill screen through the shared ShopFlow harness and
 * its fake server. openRecords reaches the list as a user would; pick waits for the newest date
 * dialog, sets its wheels through collect, and confirms. The paging test relies on its step order:
 * it fills the first page, forces a refused second page and retries it, pulls to refresh, then
 * filters by date. After each step it checks the row count, the total and whether loading more is
 * still enabled. The bill test ties the first row to the server's receipt, and also opens a bill
 * for an id with no record.
 */
package com.ixsadex.shop.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.CollectionRecord;
import com.ixsadex.shop.view.DateRangePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Collection records (paging, refresh, date filter, total) and the bill detail.
 */
public class CollectionRecordTest extends ShopFlow {

    /**
     * Goes through sign-in and the home screen's record button instead of building the activity,
     * so the list loads for the signed-in seed account.
     */
    private CollectionRecordActivity openRecords() throws Exception {
        HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        tap(home, R.id.btnCollectionRecord);
        return next(CollectionRecordActivity.class);
    }

    /** 在最新的 DateRangePicker 里拨年、月、日 (滚轮的监听跟着调), 然后点确定 */
    private static void pick(Calendar day) throws Exception {
        // The dialog appears only after the tap is processed, so this polls first; casting the
        // latest dialog earlier could hit a different dialog and fail.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof DateRangePicker;
            }
        });
        DateRangePicker dialog = (DateRangePicker) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Depth-first collection returns the wheels in layout order, and the loop below takes the
        // first three as year, month and day.
        collect(dialog.getWindow().getDecorView(), wheels);
        // Calendar months are zero-based, so a day in March has MONTH 2 and sets the month wheel
        // to 3.
        int[] values = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            // NumberPicker.setValue does not notify its listener, so the old value is kept and the
            // listener is called by hand as if the wheel had been scrolled.
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
            // A wheel without a listener just keeps the value set above.
            if (listener != null) {
                listener.onValueChange(wheel, old, values[i]);
            }
        }
        dialog.getButton(DateRangePicker.BUTTON_POSITIVE).performClick();
    }

    /**
     * Recursion stops at each NumberPicker without searching its own children; views that are
     * neither pickers nor groups are skipped.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), wheels);
            }
        }
    }

    // 今天 12 笔: 第一页满 10 笔可加载更多, 第二页 2 笔关掉; 下拉刷新回到第一页; 选昨天只剩 2 笔
    @Test
    public void recordsPageRefreshAndFilterByDate() throws Exception {
        CollectionRecordActivity activity = openRecords();
        // A 100 dp drag converted to pixels, so the gesture has the same length at any density:
        // density 2.0 gives 200 px. A negative distance pulls up to load more, and a positive one
        // pulls down to refresh.
        float px = activity.getResources().getDisplayMetrics().density * 100;
        waitForRows(activity.collectionRecordView, 10);
        waitForText(activity.txvMoney, "349.38");
        // The header must show today's date in the list's pattern, showing that the list opens on
        // today.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(System.currentTimeMillis()),
                activity.txvTime.getText().toString());
        assertEquals(View.GONE, activity.txvNoData.getVisibility());
        assertTrue(loadMoreEnabled(activity.smartRefreshLayout));

        // 第二页被拒: 提示, 加载结束; 再上拉还是第二页
        scrollToBottom(activity.collectionRecordView, 9);
        // The refused page is awaited as a dialog before dragging again, so the second pull asks
        // for page two again and ends with all 12 rows.
        server.refuseNextPage();
        drag(activity.smartRefreshLayout, -px);
        waitForDialog("服务繁忙，请稍后再试");
        drag(activity.smartRefreshLayout, -px);
        waitForRows(activity.collectionRecordView, 12);
        assertFalse(loadMoreEnabled(activity.smartRefreshLayout));

        // Scrolls to the top first so the downward drag reaches the refresh layout instead of
        // scrolling rows; refreshing drops back to ten rows.
        scrollToTop(activity.collectionRecordView);
        drag(activity.smartRefreshLayout, px);
        waitForRows(activity.collectionRecordView, 10);
        assertTrue(loadMoreEnabled(activity.smartRefreshLayout));

        // 日期选择框里拨到昨天
        Calendar day = Calendar.getInstance();
        // Subtracting a day through Calendar rolls across month and year ends: the 1st of March
        // becomes the last day of February.
        day.add(Calendar.DAY_OF_MONTH, -1);
        // The right-hand button opens the date dialog that pick waits for.
        tap(activity, R.id.btnRight);
        pick(day);
        waitForRows(activity.collectionRecordView, 2);
        // Yesterday's seed total; its two rows fit on one page, so load-more ends disabled.
        waitForText(activity.txvMoney, "191.00");
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(day.getTime()),
                activity.txvTime.getText().toString());
        assertFalse(loadMoreEnabled(activity.smartRefreshLayout));
    }

    // 点第一行 -> 账单显示这笔收款; 不存在的记录 -> 服务器的提示
    @Test
    public void tapRecordShowsBill() throws Exception {
        final CollectionRecordActivity records = openRecords();
        // Rows are bound asynchronously, so this waits for at least one child before reading its
        // tag.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return records.collectionRecordView.getChildCount() > 0;
            }
        });
        View row = records.collectionRecordView.getChildAt(0);
        // Each row carries its CollectionRecord.Data as a view tag, and the id from that tag links
        // the row to the server's receipt.
        long id = ((CollectionRecord.Data) row.getTag()).getId();
        Map<String, Object> receipt = null;
        // equals compares the stored boxed value with the autoboxed long, so a receipt matches
        // only when its id is held as a Long.
        for (Map<String, Object> r : server.receipts(SEED_PHONE)) {
            if (r.get("id").equals(id)) {
                receipt = r;
            }
        }
        assertEquals(receipt.get("userName"), ((TextView) row.findViewById(R.id.txvCollectionUserName)).getText().toString());
        tap(row);

        BillActivity bill = next(BillActivity.class);
        waitForText(bill.txvNo, (String) receipt.get("outTradeNo"));
        assertEquals(receipt.get("userName"), bill.txvName.getText().toString());
        // money is kept in hundredths and yuan turns it into the string the bill displays.
        assertEquals(yuan((Integer) receipt.get("money")), bill.txvMoney.getText().toString());
        assertEquals("收款成功", bill.txvStatus.getText().toString());
        assertEquals("收款成功", bill.txvResult.getText().toString());
        // payType is used as an index into these three labels, in the order the bill maps them.
        assertEquals(new String[]{"支付宝", "微信支付", "星辰商城支付"}[(Integer) receipt.get("payType")], bill.txvMode.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(receipt.get("createTime")),
                bill.txvTime.getText().toString());

        // Builds the bill directly with an id that has no record, bypassing the list, to reach the
        // server's not-found message and an empty trade number.
        Intent intent = new Intent(app, BillActivity.class).putExtra("id", 9999L);
        BillActivity missing = Robolectric.buildActivity(BillActivity.class, intent).setup().get();
        waitForDialog("收款记录不存在");
        assertEquals("", missing.txvNo.getText().toString());
    }
}
