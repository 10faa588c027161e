/*
 * Lets the merchant withdraw part of a balance held in cents. The starting balance comes from the
 * "money" extra. The withdraw button validates the amount and allows at most two decimals. It then
 * either submits through ShopRepository or, if the Alipay account is unbound, offers to bind it
 * first. Repository replies arrive as MessageEvents on a background thread: BALANCE refreshes the
 * balance, WITHDRAWAL opens the detail screen, ALI_PAY_AUTH runs Alipay authorization and requests
 * binding, and ALI_PAY_BIND stores the bound state and retries the withdrawal. View work from
 * events goes through runOnUiThread.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.base.validator.Validator;
import com.ixsadex.base.validator.annotation.Money;
import com.ixsadex.base.validator.annotation.NotEmpty;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.AuthResult;
import com.ixsadex.shop.bean.BalanceResult;
import com.ixsadex.shop.bean.BaseResult;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.bean.WithdrawalResult;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.gyf.barlibrary.ImmersionBar;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@EventBusEnabled
public class WithdrawalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Validator reads these annotations. An empty field reports the first message and a malformed
     * amount the second.
     */
    @BindView(R.id.edtMoney)
    @NotEmpty(value = R.string.err_withdrawal_money_not_empty)
    @Money(R.string.err_withdrawal_money)
    public EditText edtMoney;
    @BindView(R.id.txvMoney)
    public TextView txvMoney;
    @BindView(R.id.rdgType)
    public RadioGroup rdgType;

    /**
     * money is the balance in cents. It is stored as the "money" extra and later overwritten when
     * a newer balance arrives.
     */
    public static void startWithMoney(Activity activity, int money) {
        Intent intent = new Intent(activity, WithdrawalActivity.class);
        intent.putExtra("money", money);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).titleBar(R.id.toolBar)
                .navigationBarColor(R.color.def_white)
                .init();
        int money = getIntent().getIntExtra("money", 0);
        // Cents are shown as units: 12345 becomes 123.45.
        txvMoney.setText(getString(R.string.format_home_money, money / 100.0f));


        /***
         *  edit text 的 hint 字号设为 13sp
         */
        SpannableString hint = new SpannableString(getString(R.string.format_withdrawal_money_hint, money / 100.0f));
        // With the flag true, 13 is read as density-independent pixels rather than raw pixels.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
        // The span covers the whole hint text, so only the hint is resized, not typed input.
        hint.setSpan(sizeSpan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edtMoney.setHint(new SpannedString(hint));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one passed to WithdrawalDetailActivity.start after a successful
        // withdrawal. On an OK return, the balance is reloaded and the input cleared.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            showLoadingDialog(R.string.progress_loading);
            ShopRepository.getInstance().loadBalance();
            ShopRepository.getInstance().loadAmount("");
            edtMoney.setText("");
        }
    }

    @Override
    @OnClick({R.id.btnBack, R.id.txvWithdrawalRecord, R.id.btnWithdrawal, R.id.txvAll})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.txvAll:
                // Uses the balance shown: the launch extra, kept in step when the balance arrives.
                int money = getIntent().getIntExtra("money", 0);
                edtMoney.setText(getString(R.string.format_home_money, money / 100.0f));
                break;
            case R.id.txvWithdrawalRecord:
                WithdrawalRecordActivity.start(this);
                break;
            case R.id.btnWithdrawal:
                MessageDialogBuilder dialog = null;
                int buttonRes = R.string.def_txt_ok;
                // A positive result is an error string resource. Anything else means the
                // annotations passed.
                int errMsgResId = Validator.create(this).validateField(edtMoney);
                if (errMsgResId > 0) {
                    dialog = new MessageDialogBuilder(this)
                            .setMessage(errMsgResId);
                } else {
                    double amount = Double.parseDouble(edtMoney.getText().toString());
                    // Zero and negative amounts are rejected here, after the annotation checks.
                    if (amount <= 0) {
                        dialog = new MessageDialogBuilder(this)
                                .setMessage("提现金额必须大于0");
                    } else {
                        // The input is scaled to cents to test for at most two decimals. For
                        // example, 12.34 gives 1233.9999999999998, which rounds to 1234 with a
                        // difference under 1e-6, so it is accepted. 12.345 gives 1234.5, a
                        // difference of 0.5, so it is rejected.
                        double scaled = amount * 100.0;
                        long rounded = Math.round(scaled);
                        // 容忍浮点误差，判断小数是否最多两位
                        if (Math.abs(scaled - rounded) < 1e-6) {
                            LoginInfo loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
                            // For an unbound account the dialog offers binding as its negative
                            // button, and no withdrawal is sent.
                            if (loginInfo.getData().getInfo().isUnbind()) {
                                dialog = new MessageDialogBuilder(this)
                                        .setMessage(R.string.erro_unbind_ali_pay)
                                        .setNegativeButton(R.string.txt_withdrawal_bind, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                showLoadingDialog(R.string.progress_loading);
                                                // The auth string is requested here. Its reply
                                                // continues in the ALI_PAY_AUTH branch of onEvent.
                                                ShopRepository.getInstance().loadAliAuth();
                                                dialog.dismiss();
                                            }
                                        });

                                // The shared positive button becomes Cancel, because this dialog's
                                // main action is Bind.
                                buttonRes = R.string.def_txt_cancel;
                            } else {
                                // Rounding, not truncation, gives the right cents: 12.34 times 100
                                // becomes 1234, where an int cast alone would give 1233.
                                int cents = (int) Math.round(Double.parseDouble(edtMoney.getText().toString()) * 100);
                                // One radio button must be checked, and its tag must hold the
                                // withdraw type as integer text for Integer.valueOf.
                                View rdoType = findViewById(rdgType.getCheckedRadioButtonId());
                                String withdrawType = rdoType.getTag().toString();
                                showLoadingDialog(R.string.progress_loading);
                                ShopRepository.getInstance().withdraw(cents, Integer.valueOf(withdrawType));
                                // Returns early so the dialog at the end is skipped. The loading
                                // dialog is dismissed when the reply event arrives.
                                return;
                            }
                        } else {
                            dialog = new MessageDialogBuilder(this)
                                    .setMessage("小数部分最多输入两位");
                        }

                    }
                }
                // Every branch that falls through here has assigned dialog, so it is non-null.
                dialog.setPositiveButton(buttonRes, null)
                        .create()
                        .show();
                break;
        }
    }


    /**
     * ASYNC delivery runs the handler off the main thread. That is why view changes are posted
     * with runOnUiThread and why the blocking Alipay call below can run here.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(MessageEvent event) {
        // Dismissed first for every event type, including ones ignored below.
        dismissLoadingDialog();
        switch (event.getType()) {
            case BALANCE:
                final BalanceResult balanceResult = (BalanceResult) event.getData();
                if (balanceResult.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Writing the fresh balance back into the intent keeps the "all"
                            // shortcut in step with what is displayed.
                            getIntent().putExtra("money", balanceResult.getData().getBalance());
                            txvMoney.setText(getString(R.string.format_home_money, balanceResult.getData().getBalance() / 100.0f));

                            // 和 initView 一样, hint 字号 13sp
                            SpannableString hint = new SpannableString(getString(R.string.format_withdrawal_money_hint, balanceResult.getData().getBalance() / 100.0f));
                            hint.setSpan(new AbsoluteSizeSpan(13, true), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            edtMoney.setHint(new SpannedString(hint));
                        }
                    });
                }
                break;
            case WITHDRAWAL:
                final WithdrawalResult withdrawalResult = (WithdrawalResult) event.getData();
                if (withdrawalResult.isSuccessful()) {
                    // Request code 1 ties the return from the detail screen to the reload in
                    // onActivityResult.
                    WithdrawalDetailActivity.start(this, 1, withdrawalResult.getData());
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MessageDialogBuilder(WithdrawalActivity.this)
                                    .setMessage(withdrawalResult.getMsg())
                                    .setPositiveButton(R.string.def_txt_ok, null)
                                    .create().show();
                        }
                    });
                }
                break;
            case ALI_PAY_AUTH:
                final AuthResult authResult = (AuthResult) event.getData();
                if (authResult.isSuccessful()) {
                    String auth = authResult.getData().getAuth();

                    Map<String, String> result;
                    AuthTask authTask = new AuthTask(this);
                    // authV2 blocks this background thread until the user finishes in Alipay. The
                    // true flag asks the SDK to show its own loading indicator.
                    result = authTask.authV2(auth, true);


                    // The result map is wrapped as JSON only to read fields. getString throws for
                    // a missing key, which the catch below only prints.
                    JSONObject authObject = new JSONObject(result);

                    try {
                        Runnable runnable;
                        // Only the "9000" status leads to binding. Any other status shows the
                        // returned memo to the user.
                        if (authObject.getString("resultStatus").equals("9000")) {
                            String authText = authObject.getString("result");
                            // 从授权结果中取出 user_id 的值, 到下一个 & 为止 (它在最后时到结尾)
                            int start = authText.indexOf("=", authText.indexOf("user_id")) + 1;
                            int end = authText.indexOf("&", start);
                            final String userId = authText.substring(start, end < 0 ? authText.length() : end);
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingDialog(R.string.progress_loading);
                                    // The bind reply continues in the ALI_PAY_BIND branch.
                                    ShopRepository.getInstance().bindAliPay(userId);
                                }
                            };
                        } else {
                            final String memo = authObject.getString("memo");
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    new MessageDialogBuilder(WithdrawalActivity.this)
                                            .setMessage(memo)
                                            .setPositiveButton(R.string.def_txt_ok, null)
                                            .create().show();
                                }
                            };
                        }
                        // Posts either the bind request or the memo dialog to the main thread,
                        // since both show UI.
                        runOnUiThread(runnable);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new MessageDialogBuilder(WithdrawalActivity.this)
                                    .setMessage(authResult.getMsg())
                                    .setPositiveButton(R.string.def_txt_ok, null)
                                    .create().show();
                        }
                    });
                }
                break;
            case ALI_PAY_BIND:
                final BaseResult baseResult = (BaseResult) event.getData();
                if (baseResult.isSuccessful()) {
                    LoginInfo loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
                    // Acc status 1 is saved into the stored login, so later withdrawals read the
                    // updated record.
                    loginInfo.getData().getInfo().setAccStatus(1);
                    SharedPrefsStore.getInstance().saveLoginInfo(loginInfo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The withdrawal is retried with whatever the field holds now, without
                            // running the validator again.
                            int cents = (int) Math.round(Double.parseDouble(edtMoney.getText().toString()) * 100);
                            View rdoType = findViewById(rdgType.getCheckedRadioButtonId());
                            String withdrawType = rdoType.getTag().toString();
                            showLoadingDialog(R.string.progress_loading);
                            ShopRepository.getInstance().withdraw(cents, Integer.valueOf(withdrawType));
                        }
                    });

                }
                // This message dialog is shown whether binding succeeded or failed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MessageDialogBuilder(WithdrawalActivity.this)
                                .setMessage(baseResult.getMsg())
                                .setPositiveButton(R.string.def_txt_ok, null)
                                .create().show();
                    }
                });
                break;
            default:
                break;
        }
    }
}
