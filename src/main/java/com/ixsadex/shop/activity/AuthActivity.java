/*
 * Runs a multi-page onboarding flow inside one container. start packs a certification state and
 * remarks into the Intent, and initView reads that state to choose the opening page. showFragment
 * then asks the base class to swap in the fragment that getFragment builds for that page number.
 * The same extra also decides whether back closes the screen at once or needs a second press.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixsadex.base.activity.BaseFragmentActivity;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.fragment.auth.CardFragment;
import com.ixsadex.shop.fragment.auth.LicenseFragment;
import com.ixsadex.shop.fragment.auth.PhotoFragment;
import com.ixsadex.shop.fragment.auth.StoreFragment;
import com.ixsadex.shop.fragment.auth.WelcomeFragment;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthActivity extends BaseFragmentActivity {
    private long lastBackPressTime;

    /**
     * Copies the certification state and remarks from the login data into extras. getFragment,
     * initView and onBackPressed read them back, with -1 standing for a missing state.
     */
    public static void start(Activity activity, LoginInfo.Info data) {
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("Certification", data.getCertification());
        intent.putExtra("remarks", data.getRemarks());
        activity.startActivity(intent);
    }

    @Override
    public Fragment getFragment(int page) {
        Fragment fragment = null;
        switch (page) {
            case 2:
                fragment = new CardFragment();
                break;
            case 3:
                fragment = new LicenseFragment();
                break;
            case 4:
                fragment = new PhotoFragment();
                break;
            case 5:
                fragment = new StoreFragment();
                break;
            // Page 1 and any number outside 2–5 land here, so the welcome page is the fallback. It
            // gets the raw state and the remarks text, which is null when the Intent has no
            // remarks extra.
            default:
                int certification = getIntent().getIntExtra("Certification", -1);
                String msg = getIntent().getStringExtra("remarks");
                fragment = new WelcomeFragment(certification, msg);
                break;
        }
        return fragment;
    }

    public void showFragment(int page) {
        super.switchFragment(R.id.layout, page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this).init();
        int page = 1;
        int certification = getIntent().getIntExtra("Certification", -1);

        // Pick the first page to show from the certification state
        switch (certification) {
            // States 5, 6 and 7 open pages 3, 4 and 5. Every other state opens
            // page 1.
            case 5:
                page = 3;
                break;
            case 6:
                page = 4;
                break;
            case 7:
                page = 5;
                break;
            default:
                break;
        }
        showFragment(page);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginInfo event) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        int certification = getIntent().getIntExtra("Certification", -1);
        // A present state other than 2 closes the screen on the first press. A missing state or
        // state 2 needs two presses within 2000 ms: a press at t=0 toasts and records the time, a
        // press at t=1500 exits, and one at t=2500 toasts again and restarts the window. Because
        // lastBackPressTime starts at 0, the first press always toasts.
        if (certification != -1 && certification != 2) {
            finish();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime < 2000) {
                super.onBackPressed();
            } else {
                lastBackPressTime = currentTimeMillis;
                showToastResId(R.string.tip_repress_exit);
            }
        }

    }
}
