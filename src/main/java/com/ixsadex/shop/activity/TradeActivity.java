/*
 * Shows the outcome of one payment collection, passed in as a serialized TradeResult.Data under
 * the key "trade". initView renders the status icon and text, amount, time, pay-type name and
 * order number from that object. Either back button sets RESULT_OK and finishes. A caller that
 * used startForResult therefore gets OK however the user leaves.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.base.util.DateUtils;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.TradeResult;
import com.ixsadex.shop.request.PayTypeHelper;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imvStatus)
    public ImageView imvStatus;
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

    public static void startForResult(Activity activity, int requestCode, TradeResult tradeResult) {
        Intent intent = new Intent(activity, TradeActivity.class);
        // Only the data object is passed, and it must be Serializable because it is read back with
        // getSerializableExtra.
        intent.putExtra("trade", tradeResult.getData());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trade;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).titleBar(R.id.toolBar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.def_white)
                .init();
        // There is no null check, so launching without the "trade" extra fails on the next line.
        TradeResult.Data data = (TradeResult.Data) getIntent().getSerializableExtra("trade");
        // Status 1 is success. Any other value shows the failed icon, and the same test drives
        // both text views below.
        imvStatus.setImageResource(data.getStatus() == 1 ? R.mipmap.icon_trade_successful : R.mipmap.icon_trade_failed);
        txvStatus.setText(data.getStatus() == 1 ? R.string.txt_collection_successful : R.string.txt_collection_failed);
        // Money is in cents: 1250 becomes 12.5 before formatting.
        txvMoney.setText(getString(R.string.format_collection_money, data.getMoney() / 100.0f));
        // createTime holds seconds. The long literal makes the multiply long, because an int like
        // 1,600,000,000 times 1000 would overflow int.
        txvTime.setText(DateUtils.formatDateTime(data.getCreateTime() * 1000L));
        txvMode.setText(PayTypeHelper.getPayNameRes(data.getPayType()));
        txvNo.setText(data.getOutTradeNo());
        txvResult.setText(data.getStatus() == 1 ? R.string.txt_collection_successful : R.string.txt_collection_failed);
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.btnBack, R.id.btnBottomBack})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
            case R.id.btnBottomBack:
                // Both buttons report RESULT_OK, so the caller cannot tell which one was pressed.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginInfo user) {

    }
}
