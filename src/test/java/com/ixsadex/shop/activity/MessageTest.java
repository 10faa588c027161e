/*
 * Checks the message list against the test server: read and unread colours, refresh, empty state
 * and a refused page. Loading is asynchronous, so every check polls with waitUntil. Rows are read
 * as children of messageView by index, so the list must be laid out before titleColor can read a
 * row.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.MessageResult;
import com.ixsadex.shop.event.ShopRepository;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Messages, paged ten at a time, all marked read, empty state, a refused page.
 */
public class MessageTest extends ShopFlow {

    /**
     * Title colour for read messages; any other colour counts as unread.
     */
    private static final int GREY = 0xff999999;

    /** Waits until the list holds that many rows, all laid out. */
    private static void waitForShownRows(final MessageActivity activity, final int rows) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts are needed: the adapter can report the rows before they are laid out
                // as children, and titleColor reads children.
                return activity.messageView.getAdapter() != null
                        && activity.messageView.getAdapter().getItemCount() == rows
                        && activity.messageView.getChildCount() == rows;
            }
        });
    }

    private static int titleColor(MessageActivity activity, int row) {
        // Returns the title's drawn colour; the row must already be laid out.
        return ((TextView) activity.messageView.getChildAt(row).findViewById(R.id.txvMessageTitle)).getCurrentTextColor();
    }

    // 种子商户 4 条消息 (2 条未读): 短页关掉加载更多, 打开即全部已读; 下拉刷新替换列表, 全变灰
    @Test
    public void messagesShownAndAllMarkedRead() throws Exception {
        HomeActivity home = signIn(SEED_PHONE, HomeActivity.class);
        assertEquals(2, server.unread(SEED_PHONE));
        tap(home, R.id.imvMsg);
        final MessageActivity activity = next(MessageActivity.class);
        waitForShownRows(activity, 4);
        TextView first = activity.messageView.getChildAt(0).findViewById(R.id.txvMessageTitle);
        assertEquals("收款提醒", first.getText().toString());
        assertFalse(GREY == titleColor(activity, 0));
        assertEquals(GREY, titleColor(activity, 3));
        assertEquals(View.GONE, activity.txvNoData.getVisibility());
        assertFalse(loadMoreEnabled(activity.smartRefreshLayout));
        // Marking all read happens asynchronously on the server, so the unread count is polled
        // until it drops from 2 to 0.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.unread(SEED_PHONE) == 0;
            }
        });

        // 下拉: 回到第一页, 不追加
        drag(activity.smartRefreshLayout, activity.getResources().getDisplayMetrics().density * 100);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first row, unread before, now comes back grey, so the list was replaced from
                // the server rather than kept.
                return titleColor(activity, 0) == GREY;
            }
        });
        waitForShownRows(activity, 4);

        // 变灰的行复用给未读消息: 恢复未读颜色
        activity.messageView.setData(new Gson().fromJson("{\"data\":[{\"title\":\"新消息\",\"read\":0}]}",
                MessageResult.class).getData());
        waitForShownRows(activity, 1);
        assertFalse(GREY == titleColor(activity, 0));
    }

    // 服务器拒绝某一页: 显示服务器的提示; 下拉刷新被拒后刷新结束, 再下拉能刷新
    @Test
    public void refusedPageShowsServerMessage() throws Exception {
        signIn(SEED_PHONE, HomeActivity.class);
        final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Asks for page 0 directly and gets the server's paging-parameter dialog; the activity's
        // own load still shows four rows.
        ShopRepository.getInstance().loadMessages(0, 10);
        waitForDialog("分页参数不正确");
        waitForShownRows(activity, 4);

        // Only the next page is refused; the second pull succeeds, which the grey first row
        // confirms.
        server.refuseNextPage();
        drag(activity.smartRefreshLayout, activity.getResources().getDisplayMetrics().density * 100);
        waitForDialog("服务繁忙，请稍后再试");
        drag(activity.smartRefreshLayout, activity.getResources().getDisplayMetrics().density * 100);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return titleColor(activity, 0) == GREY;
            }
        });
    }

    // 新商户没有消息: 显示空状态
    @Test
    public void newMerchantSeesEmptyState() throws Exception {
        // This merchant is not certified, so sign-in lands on AuthActivity and the message screen
        // is built directly.
        signIn("13900000001", AuthActivity.class);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        waitForShownRows(activity, 0);
        assertEquals(View.VISIBLE, activity.txvNoData.getVisibility());
    }
}
