/*
 * A small activity that shows the login layout and styles the bar over the toolbar with a white
 * navigation bar. Its click handler only disables the SMS button when tapped, and its login-info
 * event handler does nothing.
 */
package com.ixsadex.shop.activity;

import android.view.View;

import butterknife.OnClick;
import butterknife.Optional;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.LoginInfo;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CopyActivity extends BaseActivity implements View.OnClickListener {



    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .navigationBarColor(R.color.def_white).init();
    }

    @Override
    public void initData() {

    }

    @Override
    @OnClick({R.id.btnSms, R.id.btnLogin})
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSms:
                v.setEnabled(false);
                break;
            case R.id.btnLogin:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoginInfo event) {
    }
}
