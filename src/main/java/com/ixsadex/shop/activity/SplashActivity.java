/*
 * Splash screen that shows the app version and decides where the app goes next. initView requests
 * the public key. A successful PUB_KEY reply stores the key and schedules message 1, which opens
 * the guide on first boot, opens login when no login is stored, or otherwise asks ShopRepository
 * to refresh the token. A REFRESH_TOKEN reply either saves the new login and schedules message 2,
 * which routes by certification value, or clears the stored login and schedules message 1 again.
 * Network errors close the splash with a toast.
 */
package com.ixsadex.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.shop.App;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.bean.PubKey;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.gyf.barlibrary.ImmersionBar;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class SplashActivity extends BaseActivity {
    @BindView(R.id.txvVersion)
    public TextView txvVersion;
    /**
     * Holds the activity only through a weak reference, so pending delayed messages do not keep a
     * closed splash in memory. onDestroy also removes those messages.
     */
    private Handler handler = new NavigationHandler(SplashActivity.this);

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // Like LoginActivity.start(Context), this starts a fresh task and clears every existing
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.def_white)
                .transparentNavigationBar()
                .init();
        // Sent before the version is shown. Nothing moves on until this reply reaches onEvent.
        ShopRepository.getInstance().requestPubKey();
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            txvVersion.setText(String.format("V %s", versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出后不再跳转
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        LoginInfo loginInfo;
        switch (event.getType()) {
            case PUB_KEY:
                PubKey pubKey = (PubKey) event.getData();
                if( pubKey.isSuccessful() ) {
                    // Success stores the key in cache slot 2; failure returns without scheduling
                    // anything, so the splash stays open.
                    App.getInstance().setCacheValue(2, pubKey.getData().getPubKey());
                } else {
                    showToast(pubKey.getMsg());
                    return;
                }
                break;
            case REFRESH_TOKEN:
                loginInfo = (LoginInfo) event.getData();
                if (loginInfo.isSuccessful()) {
                    SharedPrefsStore.getInstance().saveLoginInfo(loginInfo);
                    Message msg = new Message();
                    // Message 2 carries the certification value in arg1, which NavigationHandler
                    // routes on.
                    msg.what = 2;
                    msg.arg1 = loginInfo.getData().getInfo().getCertification();
                    // Returns here, so the shared message-1 scheduling at the end of the method is
                    // skipped.
                    handler.sendMessageDelayed(msg, 500);
                    return;
                }
                // A failed refresh clears the stored login, then breaks out to schedule message 1
                // the same way as a fresh start.
                SharedPrefsStore.getInstance().saveLoginInfoJson("");
                break;
            // Network or server error: toast, close the splash and schedule nothing.
            case DISCONNECTED:
            case SOCKETTIMEOUT:
            case ERROR:
                showToast(getString(R.string.def_err_network_disconnect));
                this.finish();
                return;
            default:
                // Other event types schedule nothing.
                return;
        }
        // Reached only after a successful PUB_KEY reply or a failed REFRESH_TOKEN reply. Each one
        // queues a new message 1 after 500 ms.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    static class NavigationHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        NavigationHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginInfo loginInfo;
            switch (msg.what) {
                // Opening the guide or login screen falls through to the final finish. The refresh
                // path returns instead, keeping the splash open for the REFRESH_TOKEN reply.
                case 1: // first boot guide, token refresh or login
                    if( SharedPrefsStore.getInstance().consumeFirstBoot() ) {
                        GuideActivity.start(activityRef.get());
                    } else {
                        loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
                        if( loginInfo != null ) {
                            String refreshToken = loginInfo.getData().getToken().getRefreshToken();
                            ShopRepository.getInstance().refreshToken(refreshToken);
                            return;
                        } else {
                            LoginActivity.start(activityRef.get());
                        }
                    }
                    break;
                case 2: // token refreshed, route by certification state
                    loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
                    // 0 opens StoreActivity, 1, 3 and 4 open HomeActivity, and any other value
                    // opens AuthActivity with the stored user info. The splash is finished after
                    // the switch.
                    switch (msg.arg1) {
                        case 0:
                            StoreActivity.start(activityRef.get());
                            activityRef.get().finish();
                            break;
                        case 1:
                        case 3:
                        case 4:
                            HomeActivity.start(activityRef.get());
                            break;
                        default:
                            // Uses the login that onEvent saved just before sending message 2.
                            AuthActivity.start(activityRef.get(), loginInfo.getData().getInfo());
                            break;
                    }
                    activityRef.get().finish();
                    return;
                default:
                    return;
            }
            activityRef.get().finish();
        }
    }
}
