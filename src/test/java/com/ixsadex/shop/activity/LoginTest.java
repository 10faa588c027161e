/*
 * Drives the login screen against the test server. Each invalid phone or code must produce its
 * dialog before the server is asked. The real SMS code is read back from the server so the login
 * can use it. The stored login is checked after routing. Permissions and CopyActivity are tested
 * on screens built fresh.
 */
package com.ixsadex.shop.activity;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.ixsadex.shop.R;
import com.ixsadex.shop.ShopFlow;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.prefs.SharedPrefsStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * SMS code, login, permissions and CopyActivity.
 */
public class LoginTest extends ShopFlow {

    /** Empty / short phone dialogs, countdown, server message. */
    @Test
    public void smsCodeValidatesPhoneAndCountsDown() throws Exception {
        LoginActivity login = openLogin();
        TextView sms = login.findViewById(R.id.btnSms);
        tap(sms);
        assertEquals("手机号不能为空", latestDialogMessage());
        // Too short to send; the server later holds no code for this number.
        login.edtPhoneNumber.setText("1391234");
        tap(sms);
        assertEquals("请输入11位手机号", latestDialogMessage());
        login.edtPhoneNumber.setText("13912340000");
        tap(sms);
        // The button turns off right after the tap, before the test waits for the sent dialog.
        assertFalse(sms.isEnabled());
        waitForDialog("验证码已发送");
        assertNotNull(server.smsCode("13912340000"));
        assertNull(server.smsCode("1391234"));
        // 58 seconds left means the countdown has ticked at least once since the tap.
        waitForText(sms, "58秒后重发");
    }

    /** Code checks, wrong code from the server, encrypted login saved, routed home. */
    @Test
    public void loginValidatesCodeSavesLoginAndRoutes() throws Exception {
        LoginActivity login = openLogin();
        login.edtPhoneNumber.setText(SEED_PHONE);
        tap(login, R.id.btnSms);
        waitForDialog("验证码已发送");
        View button = login.findViewById(R.id.btnLogin);
        tap(button);
        assertEquals("验证码不能为空", latestDialogMessage());
        login.edtSmsCode.setText("12345");
        tap(button);
        assertEquals("请输入6位验证码", latestDialogMessage());
        String code = server.smsCode(SEED_PHONE);
        // This always differs from the real code: 111111 if the server happened to issue 000000,
        // otherwise 000000.
        login.edtSmsCode.setText("000000".equals(code) ? "111111" : "000000");
        tap(button);
        waitForDialog("验证码错误");
        login.edtSmsCode.setText(code);
        tap(button);
        next(HomeActivity.class);
        // Read back after routing, the stored login must carry the merchant's phone, certification
        // 1 and a refresh token.
        LoginInfo saved = SharedPrefsStore.getInstance().getLoginInfo();
        assertEquals(SEED_PHONE, saved.getData().getInfo().getPhone());
        assertEquals(1, saved.getData().getInfo().getCertification());
        assertNotNull(saved.getData().getToken().getRefreshToken());
    }

    /** Only the permissions not yet held are asked for. */
    @Test
    public void asksOnlyMissingPermissions() throws Exception {
        // Two of the four are granted up front. Only storage and coarse location should be
        // requested, in that order, because assertArrayEquals compares by position.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = openLogin();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
    }

    /** CopyActivity shows the login layout; tapping SMS disables it and counts down. */
    @Test
    public void copyScreenSmsCountsDown() throws Exception {
        CopyActivity copy = Robolectric.buildActivity(CopyActivity.class).setup().get();
        assertNotNull(copy.findViewById(R.id.edtPhoneNumber));
        TextView sms = copy.findViewById(R.id.btnSms);
        assertEquals("获取验证码", sms.getText().toString());
        tap(sms);
        assertFalse(sms.isEnabled());
        waitForText(sms, "58秒后重发");
    }
}
