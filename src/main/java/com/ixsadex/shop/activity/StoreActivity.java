/*
 * Shows the signed-in merchant's store profile, or an audit-management version of the same screen
 * when the launch extra "certification" is 0. Both launchers set that extra. initView reads it,
 * adjusts the title and buttons, and then asks ShopRepository to load the store. The answer comes
 * back as a STORE MessageEvent on the main thread, which fills the photo and text fields or shows
 * the server message in a dialog. Clicks open authentication, close the screen, or clear the
 * stored login and go to the splash screen.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.bean.StoreResult;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 店铺管理
 */
@EventBusEnabled
public class StoreActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imvPhoto)
    public ImageView imvPhoto;

    @BindView(R.id.txvStoreName)
    public TextView txvStoreName;

    @BindView(R.id.txvStoreOwner)
    public TextView txvStoreOwner;

    @BindView(R.id.txvPhone)
    public TextView txvPhone;

    @BindView(R.id.txvAddress)
    public TextView txvAddress;

    @BindView(R.id.txvTitle)
    public TextView txvTitle;

    @BindView(R.id.logOut)
    public Button logOut;

    @BindView(R.id.btnAuth)
    public Button btnAuth;
    @BindView(R.id.btnBack)
    public ImageView btnBack;
    @BindView(R.id.txvAuth)
    public TextView txvAuth;


    /**
     * Launch mode read from the intent. 0 selects the audit-management layout; any other value
     * leaves the inflated layout as it is.
     */
    private int certification;

    public static void start(Activity activity) {
        // Requires a stored login with non-null nested data and info, because the certification is
        // read through that chain with no checks.
        LoginInfo loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("certification", loginInfo.getData().getInfo().getCertification());
        activity.startActivity(intent);
    }

    /**
     * 认证状态为0时显示审核管理界面
     */
    public static void startWithCertification(Activity activity, int authState) {
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("certification", authState);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override

    public void initView() {
        ImmersionBar.with(this).titleBar(R.id.toolBar)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.def_white)
                .init();
        // A missing extra also yields 0, so a launch without it opens audit-management mode.
        certification = getIntent().getIntExtra("certification", 0);
        // In audit mode logout and the auth notice are shown while the auth and toolbar back
        // buttons are hidden. Logging out is then the only on-screen action left.
        if (certification == 0) {
            txvTitle.setText("审核管理");
            logOut.setVisibility(View.VISIBLE);
            txvAuth.setVisibility(View.VISIBLE);
            btnAuth.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
        }
        // The store is requested only after the views are set up. The data comes back
        // asynchronously through onEvent, not as a return value.
        ShopRepository.getInstance().loadStore();
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.logOut, R.id.btnAuth, R.id.btnBack})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAuth:
                // Passes the info object from the stored login, the same chain that start reads
                // certification from.
                AuthActivity.start(this, SharedPrefsStore.getInstance().getLoginInfo().getData().getInfo());
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.logOut:
                // The login is cleared before the splash screen starts, so the splash screen no
                // longer finds a stored session. This activity is not finished here.
                SharedPrefsStore.getInstance().clearLoginInfo();
                SplashActivity.start(getApplicationContext());
                break;
            default:
                break;
        }
    }

    /**
     * MAIN thread mode lets the handler touch views directly. Event types other than STORE are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        switch (event.getType()) {
            case STORE:
                // The cast assumes every STORE event carries a StoreResult.
                StoreResult result = (StoreResult) event.getData();
                if (result.isSuccessful()) {
                    Glide.with(this).load(result.getData().getStorePhoto()).into(imvPhoto);
                    txvStoreName.setText(result.getData().getStoreName());
                    txvStoreOwner.setText(result.getData().getName());
                    txvPhone.setText(result.getData().getPhone());
                    txvAddress.setText(result.getData().getAddress());
                } else {
                    new MessageDialogBuilder(this)
                            .setMessage(result.getMsg())
                            .setPositiveButton(R.string.def_txt_ok, null)
                            .create().show();
                }
                break;
            default:
                break;
        }
    }
}
