/*
 * Shows the onboarding pages. initView fills the guide pager with three pages and then links the
 * page indicator to it, and tapping the skip text leads on to login.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.shop.R;
import com.ixsadex.shop.view.BannerIndicator;
import com.ixsadex.shop.view.GuideView;
import com.gyf.barlibrary.ImmersionBar;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.guideView)
    public GuideView guideView;
    @BindView(R.id.indicatorView)
    public BannerIndicator indicatorView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.def_white)
                .navigationBarColor(R.color.def_white).init();
        // Each page takes an image, a title and a subtitle; all three pages share the same
        // subtitle string and differ only in image and title.
        guideView.addPage(R.mipmap.img_guide_01,R.string.txt_guide_free_apply,R.string.txt_guide_book_one_step_free_apply);
        guideView.addPage(R.mipmap.img_guide_02,R.string.txt_guide_scan_qr_collection,R.string.txt_guide_book_one_step_free_apply);
        guideView.addPage(R.mipmap.img_guide_03,R.string.txt_guide_safety_speedy,R.string.txt_guide_book_one_step_free_apply);
        guideView.refreshPages();
        // The indicator is attached last, after all pages have been added and refreshed.
        indicatorView.setUpWithViewPager(guideView);
    }

    @Override
    public void initData() {
    }


    @OnClick({R.id.txvSkip})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txvSkip:
                LoginActivity.start(this);
                // Finishing the guide after starting login keeps it off the back stack, so
                // pressing back from login does not return here.
                finish();
                break;
        }
    }
}
