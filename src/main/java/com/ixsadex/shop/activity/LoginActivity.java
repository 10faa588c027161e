/*
 * Login screen that takes a phone number and an SMS code. On open it styles the status bar and
 * asks for camera, storage, phone-state and coarse-location permissions. The SMS button and the
 * login button each check their fields through the annotations, then either show an error dialog
 * or start a ShopRepository request behind a loading dialog. Replies come back as MessageEvents to
 * onEvent on the main thread. A successful login is saved to SharedPrefsStore, and the screen is
 * replaced by one of three screens chosen by the certification value.
 */
package com.ixsadex.shop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.ixsadex.base.activity.PermissionActivity;
import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.base.callback.PermissionCallback;
import com.ixsadex.base.validator.Validator;
import com.ixsadex.base.validator.annotation.NotEmpty;
import com.ixsadex.base.validator.annotation.Phone;
import com.ixsadex.base.validator.annotation.SmsCode;
import com.ixsadex.shop.App;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.BaseResult;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.bean.MessageEvent;
import com.ixsadex.shop.event.ShopRepository;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.ixsadex.shop.view.dialog.MessageDialogBuilder;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class LoginActivity extends PermissionActivity implements View.OnClickListener, PermissionCallback {
    /**
     * Set by start(Context) and cleared when the login screen is destroyed, so that overload opens
     * at most one login screen at a time.
     */
    private static boolean launched = false;
    /**
     * The annotation values are the string resources the Validator reports when this field fails a
     * check.
     */
    @NotEmpty(R.string.err_phone_number_not_empty)
    @Phone(R.string.err_phone_number_too_short)
    @BindView(R.id.edtPhoneNumber)
    public EditText edtPhoneNumber;
    /**
     * Checked only by validateAll when logging in, not when asking for the SMS code.
     */
    @NotEmpty(R.string.err_sms_code_not_empty)
    @SmsCode(R.string.err_sms_code_too_short)
    @BindView(R.id.edtSmsCode)
    public EditText edtSmsCode;

    /**
     * Unlike start(Context), this overload neither checks nor sets launched, and it keeps the
     * caller's task, so login opens on top of the current screens.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens login in a fresh task. While launched is true, further calls are ignored.
     */
    public static void start(Context context) {
        if (!launched) {
            launched = true;
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK lets a non-Activity context start the screen. Together with CLEAR_TASK it
            // removes every existing activity, so Back cannot return to them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.def_white)
                .transparentNavigationBar()
                .init();
        // All four are asked for in one request. The callbacks below are empty, so the screen
        // works the same whether or not they are granted.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        requestPermissions(permissions, this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onGrantedAfterRequest() {
    }

    @Override
    public void onDenied() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 登录页关闭后，会话再次失效时可以重新打开
        launched = false;
    }

    @OnClick({R.id.btnSms, R.id.btnLogin})
    @Optional
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSms:
                requestSmsCode(view);
                break;
            case R.id.btnLogin:
                login();
                break;
        }
    }

    private void requestSmsCode(View view) {
        // Only the phone field is checked here. A positive result is an error string resource, and
        // zero or less means the field passed.
        Validator validator = Validator.create(this);
        int errMsgResId = validator.validateField(edtPhoneNumber);
        if (errMsgResId > 0) {
            new MessageDialogBuilder(this)
                    .setMessage(getString(errMsgResId))
                    .setPositiveButton(R.string.def_txt_ok, null)
                    .create().show();
        } else {
            // Blocks repeat sends; the SMSButton counts down 60 seconds and enables itself again.
            view.setEnabled(false);
            final String phone = edtPhoneNumber.getText().toString();
            // The dialog stays until onEvent dismisses it when the reply event arrives.
            showLoadingDialog(R.string.progress_getting);
            ShopRepository.getInstance().requestSms(phone);
        }
    }

    private void login() {
        Validator validator = Validator.create(this);
        // Every annotated field is checked, so an empty or short SMS code is caught here as well
        // as the phone number.
        int errMsgResId = validator.validateAll();
        if (errMsgResId > 0) {
            new MessageDialogBuilder(this)
                    .setMessage(getString(errMsgResId))
                    .setPositiveButton(R.string.def_txt_ok, null)
                    .create().show();
        } else {
            String phone = edtPhoneNumber.getText().toString();
            String smsCode = edtSmsCode.getText().toString();
            // Cache slot 3 holds the device id sent with the login.
            String deviceId = App.getInstance().getCacheValue(3).toString();
            showLoadingDialog(R.string.progress_login);
            ShopRepository.getInstance().login(phone, smsCode, deviceId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Dismissed for every event type, including ones this screen does not handle.
        dismissLoadingDialog();
        switch (event.getType()) {
            case SMS:
                // The reply's message is shown whether the SMS request succeeded or failed.
                BaseResult sms = (BaseResult) event.getData();
                new MessageDialogBuilder(this)
                        .setMessage(sms.getMsg())
                        .setPositiveButton(R.string.def_txt_ok, null)
                        .create().show();
                break;
            case LOGIN:
                LoginInfo loginInfo = (LoginInfo) event.getData();
                if (loginInfo.isSuccessful()) {
                    // Saved before navigating, so the stored login is already in place when the
                    // next screen opens.
                    SharedPrefsStore.getInstance().saveLoginInfo(loginInfo);
                    // next screen depends on the certification state
                    switch (loginInfo.getData().getInfo().getCertification()) {
                        // 0 opens StoreActivity, 1, 3 and 4 open HomeActivity, and any other value
                        // opens AuthActivity with the user info. Every branch finishes the login
                        // screen.
                        case 0:
                            StoreActivity.start(this);
                            this.finish();
                            break;
                        case 1:
                        case 3:
                        case 4:
                            HomeActivity.start(this);
                            this.finish();
                            break;
                        default:
                            AuthActivity.start(this, loginInfo.getData().getInfo());
                            this.finish();
                            break;
                    }
                } else {
                    // On failure the screen stays open and shows the server's message.
                    new MessageDialogBuilder(this)
                            .setMessage(loginInfo.getMsg())
                            .setPositiveButton(R.string.def_txt_ok, null)
                            .create().show();
                }
                break;
        }
    }
}
