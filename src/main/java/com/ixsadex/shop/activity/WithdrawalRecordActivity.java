/*
 * Lists withdrawal records ten per page, with an optional date filter chosen in a picker. Every
 * load asks ShopRepository for pageIndex, pageSize and queryDate. The reply comes back later as a
 * MessageEvent on the main thread. onEvent reads the current pageIndex to decide whether to
 * replace the list (page 1) or append to it, so the reply is matched to its request only through
 * that field. The first load, pull to refresh and picking a date all reset pageIndex to 1, while
 * load more advances it.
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
import com.ixsadex.base.util.DateUtils;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.bean.WithdrawalRecord;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.view.DateRangePicker;
import com.ixsadex.shop.view.WithdrawalRecordView;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class WithdrawalRecordActivity extends BaseActivity implements View.OnClickListener, DateRangePicker.DatePickListener, OnLoadMoreListener, OnRefreshListener {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WithdrawalRecordActivity.class);
        activity.startActivity(intent);
    }

    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.withdrawalRecordView)
    public WithdrawalRecordView withdrawalRecordView;
    @BindView(R.id.txvNoData)
    public TextView txvNoData;

    /**
     * 1-based number of the page last requested; onEvent reads it to tell a first page from a
     * later one.
     */
    private int pageIndex;
    /**
     * Also serves as the test for more data: a reply of exactly 10 rows keeps load more enabled,
     * and 7 rows turn it off.
     */
    private final int pageSize = 10;
    /**
     * Stays null until a date is picked, so the first load and refreshes before any pick send no
     * date.
     */
    private String queryDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal_record;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.def_white)
                .init();
        showLoadingDialog(R.string.progress_loading);
        ShopRepository.getInstance().loadWithdrawalRecords(pageIndex = 1, pageSize, queryDate);
    }

    @Override
    public void initData() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.btnBack, R.id.btnRight})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnRight:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDatePicked(long selectDate) {
        showLoadingDialog(R.string.progress_loading);
        // The filter is stored for later refreshes and load-mores, and loading restarts from page
        // 1 so the list is replaced.
        queryDate = DateUtils.formatTimestamp(selectDate, DateUtils.dateFormat);
        ShopRepository.getInstance().loadWithdrawalRecords( pageIndex = 1, pageSize, queryDate);
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        long to = calendar.getTimeInMillis();
        // selectable range: the last ten years up to now
        calendar.add(Calendar.YEAR, -10);
        long from = calendar.getTimeInMillis();
        DateRangePicker picker = new DateRangePicker(this,
                this, from, to);
        picker.setCancelable(true);
        // Time and day columns are hidden, but onDatePicked still receives a full timestamp and
        // formats it.
        picker.setShowTime(false);
        picker.setScrollLoop(false);
        picker.setShowDay(false);
        picker.setShowAnimation(true);
        picker.show(System.currentTimeMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // The loading dialog is dismissed for every event, including types this switch ignores.
        dismissLoadingDialog();
        switch (messageEvent.getType()) {
            case WITHDRAWAL_RECORD:
                WithdrawalRecord withdrawalRecord = (WithdrawalRecord) messageEvent.getData();
                if (withdrawalRecord.isSuccessful()) {
                    List<WithdrawalRecord.Data> list = withdrawalRecord.getData();
                    // A short page turns load more off. If the last page holds exactly 10 rows,
                    // load more is offered once more, and a reply of 0 rows then turns it off.
                    smartRefreshLayout.setEnableLoadMore(list.size() == pageSize);
                    if(pageIndex == 1) {
                        smartRefreshLayout.finishRefresh();
                        // The no-data label changes only on page 1, so appended pages never hide
                        // or show it.
                        txvNoData.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        withdrawalRecordView.setData(list);
                    }else {
                        smartRefreshLayout.finishLoadMore();
                        withdrawalRecordView.appendData(list);
                    }
                } else {
                    // A refused page also stops the running indicator; a refused load more steps
                    // pageIndex back, so the next one asks for the same page.
                    if (pageIndex == 1) {
                        smartRefreshLayout.finishRefresh();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                        pageIndex--;
                    }
                    // The refusal message appears in a dialog with a single OK button, after the
                    // indicator has been stopped.
                    new MessageDialogBuilder(this)
                            .setMessage(withdrawalRecord.getMsg())
                            .setPositiveButton(R.string.def_txt_ok, null)
                            .create().show();
                }
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Pre-increment so the following page is requested. onEvent steps pageIndex back if that
        // page is refused.
        ShopRepository.getInstance().loadWithdrawalRecords(++pageIndex, pageSize, queryDate);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh keeps the chosen queryDate and restarts from page 1, so onEvent replaces the
        // list.
        ShopRepository.getInstance().loadWithdrawalRecords( pageIndex = 1, pageSize, queryDate);
    }
}
