/*
 * Paged list of messages with pull-to-refresh and load-more. Page 1 is requested when the view is
 * set up. A refresh asks for page 1 again and load-more asks for the next page, each through
 * ShopRepository with a page size of 10. Replies arrive as MESSAGEPAGE events on the main thread.
 * onEvent replaces the list for page 1, appends for later pages, and turns load-more off once a
 * page comes back short.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.bean.MessageResult;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.view.MessageView;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class MessageActivity extends BaseActivity implements View.OnClickListener,
        OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.messageView)
    public MessageView messageView;
    @BindView(R.id.txvNoData)
    public TextView txvNoData;
    /**
     * Also the threshold for load-more: a reply with exactly this many items keeps it enabled.
     */
    private final int pageSize = 10;
    /**
     * Starts at 1. It names the page whose reply onEvent is waiting for, and so decides whether
     * that reply replaces or extends the list.
     */
    private int pageIndex;
    private boolean dataLoaded = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.def_white)
                .init();
        // Only this first load shows the loading dialog. Refresh and load-more use the layout's
        // own indicators, but onEvent dismisses the dialog on any event.
        showLoadingDialog(R.string.progress_loading);
        pageIndex = 1;
        ShopRepository.getInstance().loadMessages(pageIndex, pageSize);
    }

    @Override
    public void initData() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.btnBack})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to 1 makes the reply replace the whole list instead of being appended.
        pageIndex = 1;
        ShopRepository.getInstance().loadMessages(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Advanced before the reply arrives, because onEvent decides replace or append by the
        // current pageIndex; onEvent steps it back when the page is refused.
        pageIndex += 1;
        ShopRepository.getInstance().loadMessages(pageIndex, pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Called for every event, so a pull-to-refresh reply also closes the dialog if it is still
        // open.
        dismissLoadingDialog();
        MessageResult result;
        switch (event.getType()) {
            case MESSAGEPAGE:
                result = (MessageResult) event.getData();
                if (result.isSuccessful()) {
                    // dataLoaded is not set anywhere in this class, so every successful page reply
                    // also calls markMessagesRead.
                    if (!dataLoaded) {
                        ShopRepository.getInstance().markMessagesRead();
                    }
                    List<MessageResult.Data> data = result.getData();
                    // a full page means more pages may follow
                    smartRefreshLayout.setEnableLoadMore(data.size() == pageSize);
                    if (pageIndex == 1) {
                        smartRefreshLayout.finishRefresh();
                        // Example with a page size of 10: a reply of 10 items keeps load-more on,
                        // 7 turns it off, and an empty page 1 shows the no-data text. An empty
                        // later page leaves the list as it is.
                        txvNoData.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
                        messageView.setData(data);
                    } else {
                        // Ends the footer indicator that the layout started before calling
                        // onLoadMore.
                        smartRefreshLayout.finishLoadMore();
                        messageView.appendData(data);
                    }
                } else {
                    // A refused page also stops the running indicator; a refused load more steps
                    // pageIndex back, so the next one asks for the same page.
                    if (pageIndex == 1) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                        pageIndex -= 1;
                    }
                    new MessageDialogBuilder(MessageActivity.this)
                            .setMessage(result.getMsg())
                            .setNegativeButton(R.string.def_txt_ok, null)
                            .create().show();
                }
                break;
            // Other event types are ignored, though the loading dialog has already been dismissed
            // above.
            default:
                break;
        }
    }
}
