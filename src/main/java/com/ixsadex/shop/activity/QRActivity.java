/*
 * Shows a QR code for the logged-in user and lets the user save it to the gallery. initView builds
 * the bitmap from a fixed address plus the stored user id and shows it. onClick handles back and
 * save, and the save action keeps its done state in the tapped view's tag.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.scan.qrcode.QrCodeCreator;
import com.ixsadex.shop.R;
import com.ixsadex.shop.bean.LoginInfo;
import com.ixsadex.shop.prefs.SharedPrefsStore;
import com.gyf.barlibrary.ImmersionBar;

public class QRActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.imvQR)
    public ImageView imvQR;
    /**
     * Stays null when no login is stored. This is the bitmap that save writes to the gallery.
     */
    private Bitmap qrBitmap;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, QRActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .navigationBarColor(R.color.def_white)
                .init();
        LoginInfo loginInfo = SharedPrefsStore.getInstance().getLoginInfo();
        // Without a stored login no code is built and the image view stays empty.
        if (loginInfo != null) {
            qrBitmap = new QrCodeCreator.Builder(this)
                    .setContent("http://mp.payshop.example" + "?id=" + loginInfo.getData().getInfo().getId())
                    .withMargin()
                    .build();
            imvQR.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.btnBack, R.id.txvSave})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                this.finish();
                break;
            case R.id.txvSave:
                // the tag marks the code as already saved
                if( view.getTag() == null ) {
                    // Set only once the insert gives back its uri; after that every later tap on
                    // this view takes the error branch for the life of the activity.
                    if (MediaStore.Images.Media.insertImage(this.getContentResolver(),
                            qrBitmap, "星辰商城收款码", "可使用星辰商城、微信、支付宝扫码付款") != null) {
                        view.setTag("1");
                        showToast(getString(R.string.tip_invite_save_to_gallery));
                    }
                } else {
                    showToastResId(R.string.err_invite_save_to_gallery);
                }
                break;
        }
    }
}
