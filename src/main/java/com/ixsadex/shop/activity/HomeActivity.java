/*
 * Main screen after login, showing the store name, balance, collected amount and count, the latest
 * notice and an unread-message flag. initView starts loads through ShopRepository. onEvent runs on
 * the main thread and takes MessageEvent objects; the event type decides how the payload is cast
 * and which views it fills, and views change only when the result reports success. The buttons
 * open the feature screens or log out.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.AmountResult;
import com.ixsadex.shop.bean.BalanceResult;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.bean.MessageUnreadResult;
import com.ixsadex.shop.bean.NotificationResult;
import com.ixsadex.shop.bean.StoreResult;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.txvStoreName)
    public TextView txvStoreName;
    @BindView(R.id.txvMoney)
    public TextView txvMoney;
    @BindView(R.id.txvAmount)
    public TextView txvAmount;
    @BindView(R.id.txvCount)
    public TextView txvCount;
    @BindView(R.id.txvNotification)
    public TextView txvNotification;
    @BindView(R.id.imvMsg)
    public ImageView imvMsg;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .navigationBarColor(R.color.def_white).init();
        // The stored login info and its nested data and info are used without null checks, so this
        // screen expects a saved login.
        LoginInfo loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
        // A cached store name is shown directly; only when it is empty is the store loaded, and
        // the STORE case in onEvent then fills it in.
        if (TextUtils.isEmpty(loginInfo.getData().getInfo().getStoreName())) {
            ShopRepository.getInstance().loadStore();
        } else {
            txvStoreName.setText(loginInfo.getData().getInfo().getStoreName());
        }
        ShopRepository.getInstance().loadBalance();
        // loadAmount is called with an empty string; its result fills the amount and count in the
        // AMOUNT case.
        ShopRepository.getInstance().loadAmount("");
        ShopRepository.getInstance().loadNotifications();
        ShopRepository.getInstance().loadUnreadMessages();
    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.btnLogOut,R.id.btnCollection, R.id.btnStoreManager, R.id.btnQR, R.id.btnWithdrawal, R.id.btnCollectionRecord,R.id.imvMsg})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCollection:
                CollectionActivity.start(this);
                break;
            case R.id.btnStoreManager:
                StoreActivity.start(this);
                break;
            case R.id.btnQR:
                QRActivity.start(this);
                break;
            case R.id.btnWithdrawal:
                // Converts the displayed balance back to cents, so text 123.45 gives 12345.
                // Rounding rather than truncating guards against a float product landing just
                // under a whole number. Float.valueOf needs the text to be a plain number or it
                // throws.
                WithdrawalActivity.startWithMoney(this, Math.round(Float.valueOf(txvMoney.getText().toString()) * 100));
                break;
            case R.id.btnCollectionRecord:
                CollectionRecordActivity.start(this);
                break;
            case R.id.imvMsg:
                MessageActivity.start(this);
                break;
            case R.id.btnLogOut:
                SharedPrefsStore.getInstance().clearLoginInfo();
                SplashActivity.start(getApplicationContext());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final MessageEvent event) {
        // Each case casts getData to the result class for that event type, so a payload that does
        // not match its type raises ClassCastException.
        switch (event.getType()) {
            case STORE:
                StoreResult storeResult = (StoreResult) event.getData();
                if (storeResult.isSuccessful()) {
                    txvStoreName.setText(storeResult.getData().getStoreName());
                }
                break;
            case BALANCE:
                BalanceResult balanceResult = (BalanceResult) event.getData();
                if (balanceResult.isSuccessful()) {
                    // Amounts arrive in cents and are shown in units: a balance of 12345 is
                    // formatted from 123.45f.
                    txvMoney.setText(getString(R.string.format_home_money, balanceResult.getData().getBalance() / 100.0f));
                }
                break;
            case AMOUNT:
                AmountResult amountResult = (AmountResult) event.getData();
                if (amountResult.isSuccessful()) {
                    txvAmount.setText(getString(R.string.format_home_amount, amountResult.getData().getMoney() / 100.0f));
                    txvCount.setText(getString(R.string.format_home_count, amountResult.getData().getCount()));
                }
                break;
            case NOTIFICATION:
                NotificationResult notificationResult = (NotificationResult) event.getData();
                if (notificationResult.isSuccessful()) {
                    // Selecting the TextView lets marquee-ellipsized text scroll. A failed load
                    // shows a fixed no-notice text instead.
                    txvNotification.setSelected(true);
                    txvNotification.setText(notificationResult.getData().getContent());
                } else {
                    txvNotification.setText("暂无最新公告");
                }
                break;
            case MESSAGEUNREAD:
                MessageUnreadResult messageUnreadResult = (MessageUnreadResult) event.getData();
                if (messageUnreadResult.isSuccessful()) {
                    // The unread icon is set only when the count is above zero. This class never
                    // switches it back, so it stays for the activity's life.
                    if(messageUnreadResult.getData().getUnread()>0){
                        imvMsg.setImageResource(R.mipmap.icon_msg_unread);
                    }
                }
                break;
        }
    }


}
