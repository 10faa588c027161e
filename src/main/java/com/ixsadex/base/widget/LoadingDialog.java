/*
 * Modal progress dialog with a spinning image and a string-resource message that closes itself 30
 * seconds after creation unless dismissed sooner. setMessage must be called before the first show,
 * because onCreate reads the message when it builds the view.
 */
package com.ixsadex.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsadex.base.R;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog {
    private int message;//显示的内容



    /**
     * Holds the dialog only weakly, so a pending timeout message does not keep a closed dialog
     * reachable.
     */
    private Handler handler = new WeakHandler(this);

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setMessage(int message) {
        this.message = message;
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the pending timeout so it cannot fire after an earlier dismiss.
        handler.removeMessages(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        WindowManager.LayoutParams params= getWindow().getAttributes();
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        params.alpha=0.3f;
        params.width= ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        setCancelable(false);//设置不可取消，点击其他区域不能取消
        setCanceledOnTouchOutside(false);
        TextView txvLoading = (TextView) findViewById(R.id.txvLoading);

        ImageView image = (ImageView) findViewById(R.id.iv_loading);
        txvLoading.setText(message);
        // Zero for both specs measures unspecified, giving the image's size before layout so the
        // pivot is its center; one turn per 1000 ms, repeated without end.
        image.measure(0, 0);
        final RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, image.getMeasuredWidth() / 2, image.getMeasuredHeight() / 2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        image.startAnimation(rotateAnimation);

        //延迟30秒后自动取消对话框
        handler.sendEmptyMessageDelayed(0, 30000);
    }

    static class WeakHandler extends Handler {
        WeakReference<LoadingDialog> dialogRef;

        WeakHandler(LoadingDialog dialog) {
            dialogRef = new WeakReference<>(dialog);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (dialogRef.get() != null) {
                // Any message dismisses the dialog if it still exists; dismiss then removes
                // remaining what-0 messages.
                dialogRef.get().dismiss();
            }
        }
    }
}
