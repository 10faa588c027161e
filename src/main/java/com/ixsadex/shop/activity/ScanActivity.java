/*
 * Scanner screen opened for a result. It sets the ScannerView's colours, line speed and beep
 * sound, and pauses and resumes the scanner along with the activity. A successful scan is handed
 * back to the caller under the extra key "result" with RESULT_OK, and the screen closes.
 */
package com.ixsadex.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import butterknife.BindView;

import com.ixsadex.base.activity.BaseActivity;
import com.ixsadex.scan.ScanListener;
import com.ixsadex.scan.ScannerView;
import com.ixsadex.scan.result.ScanResult;
import com.ixsadex.shop.R;
import com.gyf.barlibrary.ImmersionBar;

public class ScanActivity extends BaseActivity implements ScanListener {
    @BindView(R.id.scannerView)
    public ScannerView scannerView;

    /**
     * The caller receives the ScanResult in onActivityResult under the requestCode it passes here.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ScanActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolBar)
                .navigationBarColor(R.color.def_white)
                .init();
        // An alpha of 170 out of 255 makes the mask partly see-through. The frame uses the same
        // colour fully opaque.
        scannerView.setMaskColor(Color.argb( 170, 64, 140, 226));
        scannerView.setFrameColor(Color.argb( 255, 64, 140, 226));
        scannerView.setLineSpeed(20);
        scannerView.setBeepSound(R.raw.beep);
        scannerView.setScanListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The scanner's running state follows the activity: paused here, resumed in onResume.
        scannerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.resume();
    }

    @Override
    public void onScanResult(ScanResult result) {
        // A null result only shows a toast and leaves the scanner open for another try.
        if( result != null ) {
            // 接收扫码结果
            Intent data = new Intent();
            data.putExtra("result", result);
            this.setResult(RESULT_OK, data);
            this.finish();
        } else {
            showToast(getString(R.string.err_no_qr));
        }
    }
}
