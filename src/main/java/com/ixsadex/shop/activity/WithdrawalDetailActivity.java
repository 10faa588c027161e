/*
 * Shows one withdrawal received in the "result" extra: its amount, time, payment method name and
 * id. start opens the screen with startActivityForResult and the caller's request code. Both back
 * buttons set RESULT_OK before finishing.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.base.util.DateUtils;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.WithdrawalResult;
import com.ixsadex.shop.request.PayTypeHelper;
import com.gyf.barlibrary.ImmersionBar;

public class WithdrawalDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * data must be Serializable so it fits the Intent; initView reads it back under the same
     * "result" key.
     */
    public static void start(Activity activity,int code,WithdrawalResult.Data data){
        Intent intent = new Intent(activity, WithdrawalDetailActivity.class);
        intent.putExtra("result", data);
        activity.startActivityForResult(intent, code);
    }

    @BindView(R.id.txvMoney)
    public TextView txvMoney;
    @BindView(R.id.txvMode)
    public TextView txvMode;
    @BindView(R.id.txvTime)
    public TextView txvTime;
    @BindView(R.id.txvNo)
    public TextView txvNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal_detail;
    }

    @OnClick({R.id.btnBack, R.id.btnBottomBack})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
            case R.id.btnBottomBack:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.def_white)
                .init();
        Intent intent = getIntent();
        // The extra is read without a null check, so this screen must be opened through start.
        WithdrawalResult.Data data =  (WithdrawalResult.Data) intent.getSerializableExtra("result");
        // The amount is divided by 100 as a float before formatting, so 12345 becomes 123.45.
        txvMoney.setText(getString(R.string.format_collection_money, data.getMoney() / 100f));
        // The 1000L literal keeps the product in long arithmetic, so 1700 becomes 1700000 without
        // int overflow.
        txvTime.setText(DateUtils.formatDateTime(data.getTime() * 1000L));
        txvMode.setText(PayTypeHelper.getPayNameRes(data.getType()));
        txvNo.setText(data.getId());
    }

    @Override
    public void initData() {

    }

}
