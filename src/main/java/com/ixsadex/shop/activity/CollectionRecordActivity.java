/*
 * Lists collection records page by page, with the total for a chosen date. Requests go out through
 * ShopRepository from initView, date picking, pull-to-refresh and load-more. Every answer returns
 * in onEvent as a COLLECTION_RECORD or AMOUNT MessageEvent. pageIndex and queryDate are the shared
 * state, so each answer is read against the current page and filter. Tapping a row opens
 * BillActivity for that record.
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
import com.ixsadex.shop.bean.AmountResult;
import com.ixsadex.shop.bean.CollectionRecord;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.view.CollectionRecordListeners;
import com.ixsadex.shop.view.CollectionRecordView;
import com.ixsadex.shop.view.DateRangePicker;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class CollectionRecordActivity extends BaseActivity
        implements
        View.OnClickListener,
        DateRangePicker.DatePickListener,
        CollectionRecordListeners.ItemClickListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener {

    @BindView(R.id.txvMoney)
    public TextView txvMoney;
    @BindView(R.id.txvTime)
    public TextView txvTime;
    @BindView(R.id.txvNoData)
    public TextView txvNoData;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.collectionRecordView)
    public CollectionRecordView collectionRecordView;

    /**
     * Page size requested; a reply holding exactly this many rows is taken to mean more may
     * follow.
     */
    private final int pageSize = 10;
    /**
     * One-based page number of the latest request. Refresh and a new date reset it to 1, and
     * load-more raises it.
     */
    private int pageIndex = 1;
    /**
     * Date filter as text in DateUtils.dateFormat. It stays null until a date is picked, and that
     * null is passed to both loads in initView.
     */
    private String queryDate;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CollectionRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_record;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.def_white)
                .init();

        // Both loads share one loading dialog, which the first answer to arrive dismisses.
        showLoadingDialog(R.string.progress_loading);
        ShopRepository.getInstance().loadCollectionRecords(pageIndex, pageSize, queryDate);
        ShopRepository.getInstance().loadAmount(queryDate);

        // The header starts with the current date, in the same format onDatePicked uses for a
        // picked one.
        txvTime.setText(DateUtils.formatCurrentTime(DateUtils.chineseDateFormat));

        collectionRecordView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    @OnClick({R.id.btnBack, R.id.btnRight})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnRight:
                showDatePicker();
                break;

        }
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker offers the ten years up to now, opens on the current time and hides the time
        // part.
        long to = calendar.getTimeInMillis();
        calendar.add(Calendar.YEAR, -10);
        long from = calendar.getTimeInMillis();

        DateRangePicker dialog = new DateRangePicker(this, this, from, to);
        dialog.setCancelable(true);
        dialog.setShowTime(false);
        dialog.setScrollLoop(true);
        dialog.setShowAnimation(false);
        dialog.setShowMonth(true);
        dialog.show(System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        dismissLoadingDialog();
        switch (event.getType()) {
            case COLLECTION_RECORD:
                CollectionRecord data = (CollectionRecord) event.getData();
                if (data.isSuccessful()) {
                    List<CollectionRecord.Data> list = data.getData();
                    // Load-more stays on only after a full page: 10 rows keep it enabled, and 7
                    // rows turn it off.
                    smartRefreshLayout.setEnableLoadMore(list.size() == pageSize);
                    // Page 1 answers come from initView, refresh or a new date, so they replace
                    // the list and show the empty-state text when no rows came back. Later pages
                    // are appended.
                    if (pageIndex == 1) {
                        smartRefreshLayout.finishRefresh();
                        txvNoData.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        collectionRecordView.setData(list);
                    } else {
                        smartRefreshLayout.finishLoadMore();
                        collectionRecordView.appendData(list);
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
                    new MessageDialogBuilder(this)
                            .setMessage(data.getMsg())
                            .setPositiveButton(R.string.def_txt_ok, null)
                            .create()
                            .show();
                }
                break;
            case AMOUNT:
                AmountResult amountResult = (AmountResult) event.getData();
                if (amountResult.isSuccessful()) {
                    // The total arrives in cents and is shown in units, so 1250 shows as 12.5. A
                    // refused amount leaves the old text in place.
                    txvMoney.setText(getString(R.string.format_collection_amount, amountResult.getData().getMoney() / (float) 100));
                }
                break;
        }
    }

    @Override
    public void onDatePicked(long fromDate) {
        showLoadingDialog(R.string.progress_loading);
        // A new date restarts paging: queryDate and the header change, the amount reloads, and
        // pageIndex goes back to 1 so the answer replaces the list.
        queryDate = DateUtils.formatTimestamp(fromDate, DateUtils.dateFormat);
        txvTime.setText(DateUtils.formatTimestamp(fromDate, DateUtils.chineseDateFormat));

        ShopRepository.getInstance().loadAmount(queryDate);
        ShopRepository.getInstance().loadCollectionRecords(pageIndex = 1, pageSize, queryDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row is read from the clicked view's tag, which must hold a CollectionRecord.Data;
        // its id is what BillActivity loads.
        CollectionRecord.Data data = (CollectionRecord.Data) view.getTag();
        BillActivity.start(this, data.getId());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageIndex is incremented before the request, so successive calls ask for pages 2, 3 and
        // so on; onEvent steps it back when that page is refused.
        ShopRepository.getInstance().loadCollectionRecords(++pageIndex, pageSize, queryDate);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh keeps the current queryDate, so it reloads the first page of the same filter and
        // does not reload the amount.
        ShopRepository.getInstance().loadCollectionRecords(pageIndex = 1, pageSize, queryDate);
    }
}
