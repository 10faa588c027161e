/*
 * Takes a payment amount from an on-screen keypad, then scans a code and charges it. onClick edits
 * the amount text and, if it is a valid amount, starts ScanActivity. onActivityResult converts the
 * amount to cents and calls ShopRepository.collect. The reply arrives in onEvent as a COLLECTION
 * MessageEvent, which on success refreshes the balance and totals and opens TradeActivity. The two
 * request-code fields tell the scan result and the trade result apart.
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
import com.ixsadex.scan.result.ScanResult;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.bean.TradeResult;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.gyf.barlibrary.ImmersionBar;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class CollectionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.txvMoney)
    public TextView txvMoney;

    private final int scanRequestCode = 1;
    private final int tradeRequestCode = 2;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CollectionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.def_white)
                .init();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (scanRequestCode == requestCode && resultCode == RESULT_OK) {
            // ScanActivity's ScanResult is read from the "result" extra, and its text is what
            // collect receives.
            ScanResult result = (ScanResult) data.getSerializableExtra("result");

            // Amount in cents
            int money = Math.round(Float.valueOf(txvMoney.getText().toString()) * 100);

            showLoadingDialog(R.string.progress_loading);
            ShopRepository.getInstance().collect(result.getText(), money);
        } else if (tradeRequestCode == requestCode && resultCode == RESULT_OK) {
            ShopRepository.getInstance().loadBalance();
            ShopRepository.getInstance().loadAmount("");
            finish();
        }
    }

    @Override
    @OnClick({R.id.btnBack, R.id.btnScan, R.id.txvFive, R.id.txvFour, R.id.txvSix
            , R.id.txvOne, R.id.txvTwo, R.id.txvThree, R.id.txvZero, R.id.txvSeven, R.id.txvEight
            , R.id.txvNine, R.id.imvDot, R.id.imvDel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnScan:
                // Accepts a whole part without a leading zero (or a lone 0) plus up to two
                // decimals. "0", "12" and "12.34" pass; an empty text, "012", "12.", ".5" and
                // "12.345" get an error dialog.
                if (Pattern.matches("([1-9]\\d*|0)(\\.\\d{1,2})?", txvMoney.getText().toString())) {
                    ScanActivity.start(this, scanRequestCode);
                } else {
                    new MessageDialogBuilder(this)
                            .setMessage(R.string.err_collection_money)
                            .setPositiveButton(R.string.def_txt_ok, null)
                            .create()
                            .show();
                }
                break;
            case R.id.txvTwo:
            case R.id.txvThree:
            case R.id.txvFour:
            case R.id.txvFive:
            case R.id.txvSix:
            case R.id.txvSeven:
            case R.id.txvEight:
            case R.id.txvNine:
            case R.id.txvZero:
            case R.id.txvOne:
                // Each digit key appends its own label, so the label text is the digit entered. No
                // limit on length or decimals is applied here; only the scan button checks the
                // amount.
                String value = ((TextView) v).getText().toString();
                txvMoney.append(value);
                break;
            case R.id.imvDot:
                // Only one dot is allowed. On an empty amount this gives ".", which the scan check
                // then refuses.
                if (!txvMoney.getText().toString().contains(".")) {
                    txvMoney.append(".");
                }
                break;
            case R.id.imvDel:
                String money = txvMoney.getText().toString();
                // Delete removes one trailing character and does nothing on an empty amount.
                if (!money.isEmpty()) {
                    money = money.substring(0, money.length() - 1);
                    txvMoney.setText(money);
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // The loading dialog is dismissed for every MessageEvent, including types this screen does
        // not handle.
        dismissLoadingDialog();
        switch (event.getType()) {
            case COLLECTION:
                TradeResult result = (TradeResult) event.getData();
                if (result.isSuccessful()) {
                    ShopRepository.getInstance().loadBalance();
                    ShopRepository.getInstance().loadAmount("");
                    TradeActivity.startForResult(this, tradeRequestCode, result);
                    finish();
                } else {
                    new MessageDialogBuilder(this)
                            .setMessage(result.getMsg())
                            .setPositiveButton(R.string.def_txt_ok, null)
                            .create()
                            .show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
