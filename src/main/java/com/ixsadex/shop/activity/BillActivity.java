/*
 * Shows one collection record. start passes a record id, and initView asks ShopRepository to load
 * its detail. The answer comes back later as a COLLECTION_RECORD_DETAIL MessageEvent on the main
 * thread. onEvent writes it into the bound text views or, if the request was refused, shows the
 * message in a dialog.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.base.util.DateUtils;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.CollectionRecordDetail;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.request.PayTypeHelper;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class BillActivity extends BaseActivity {
    @BindView(R.id.txvName)
    public TextView txvName;
    @BindView(R.id.txvStatus)
    public TextView txvStatus;
    @BindView(R.id.txvMoney)
    public TextView txvMoney;
    @BindView(R.id.txvTime)
    public TextView txvTime;
    @BindView(R.id.txvMode)
    public TextView txvMode;
    @BindView(R.id.txvNo)
    public TextView txvNo;
    @BindView(R.id.txvResult)
    public TextView txvResult;

    public static void start(Activity activity, long id) {
        Intent intent = new Intent(activity, BillActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.def_white)
                .init();

        // A missing extra yields id 0, which is still sent to the repository.
        long id = getIntent().getLongExtra("id", 0);

        ShopRepository.getInstance().loadCollectionRecordDetail(id);
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getType()) {
            case COLLECTION_RECORD_DETAIL:
                CollectionRecordDetail data = (CollectionRecordDetail) event.getData();
                if (data.isSuccessful()) {
                    txvName.setText(data.getData().getUserName());
                    // Status 1 is shown as successful and every other value as failed; txvResult
                    // below repeats the same choice.
                    txvStatus.setText(data.getData().getStatus() == 1 ? R.string.txt_collection_successful : R.string.txt_collection_failed);

                    // Money arrives as an integer count of cents; dividing by a float gives the
                    // unit amount, so 1250 becomes 12.5 for the format string.
                    txvMoney.setText(getString(R.string.format_collection_money, data.getData().getMoney() / (float) 100));

                    // The creation time is in seconds. Multiplying by the long 1000L converts it
                    // to milliseconds in long arithmetic, so the product cannot overflow int.
                    txvTime.setText(DateUtils.formatDateTime(data.getData().getCreateTime() * 1000L));

                    txvMode.setText(PayTypeHelper.getPayNameRes(data.getData().getPayType()));

                    txvNo.setText(data.getData().getOutTradeNo());

                    txvResult.setText(data.getData().getStatus() == 1 ? R.string.txt_collection_successful : R.string.txt_collection_failed);
                } else {
                    new MessageDialogBuilder(this)
                            .setMessage(data.getMsg())
                            .setPositiveButton(R.string.def_txt_ok, null)
                            .create()
                            .show();
                }
                break;
        }
    }


}
