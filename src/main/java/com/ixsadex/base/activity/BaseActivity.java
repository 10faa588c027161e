/*
 * Base activity that fixes the startup order in onCreate: layout, optional EventBus registration,
 * view binding, then the subclass's initView and initData. It also keeps one reused centered toast
 * and at most one tracked loading dialog for subclasses to use.
 */
package com.ixsadex.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.base.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created on first use and then reused, so quick successive calls change the text of one toast
     * instead of queuing several.
     */
    private Toast toast;

    public void showToast(String content) {
        if (toast == null) {
            toast = Toast.makeText(this, content, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    public void showToastResId(int strRes) {
        showToast(getString(strRes));
    }

    private LoadingDialog loadingDialog;

    /**
     * 显示加载进度框
     *
     * @param messageRes 内容字符串资源
     */
    public void showLoadingDialog(int messageRes) {
        // A dialog still showing is dismissed first, so dismissLoadingDialog reaches the only one.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(messageRes);
        loadingDialog.show();
    }

    /**
     * 取消加载进度框
     */
    public void dismissLoadingDialog() {
        // Only a showing dialog is dismissed and released; one that is not showing keeps its
        // reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks views up in it.
        setContentView(getLayoutId());

        //开启EventBus
        if (this.getClass().getAnnotation(EventBusEnabled.class) != null) {
            // EventBusEnabled has no @Inherited, so only a concrete subclass that carries it
            // itself is registered; onDestroy repeats the same check so register and unregister
            // stay paired.
            EventBus.getDefault().register(this);
        }
        //注册ButterKnife
        ButterKnife.bind(this);
        //初始化控件
        initView();
        //初始化数据
        initData();
    }

    /**
     * 获取当前activity的布局文件
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件信息
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束EventBus
        if (this.getClass().getAnnotation(EventBusEnabled.class) != null) {
            EventBus.getDefault().unregister(this);
        }
    }
}
