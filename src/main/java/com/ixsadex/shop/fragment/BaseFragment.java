/*
 * Gives every fragment a shared lifecycle. It inflates the layout from getLayoutId, binds views
 * with ButterKnife, hands the bound toolbar to ImmersionBar, and then calls initView, initData and
 * initListener in that order. Subclasses annotated with EventBusEnabled are registered on the
 * default EventBus when the view is created and unregistered when it is destroyed, so their
 * subscribers only get events while a view exists. Each fragment keeps at most one loading dialog
 * and one reusable toast.
 */
package com.ixsadex.shop.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsadex.base.callback.EventBusEnabled;
import com.ixsadex.base.widget.LoadingDialog;
import com.ixsadex.shop.R;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.SimpleImmersionFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 继承此BaseFragment的fragment会在onViewCreated中按顺序调用下面三个方法
 * initView()
 * initData()
 * initListener()
 */
public abstract class BaseFragment extends SimpleImmersionFragment {

    /**
     * Every layout used by a subclass must contain a Toolbar with id toolBar, because the binding
     * looks it up as a required view.
     */
    @BindView(R.id.toolBar)
    public Toolbar toolbar;
    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract int getLayoutId();

    private Unbinder unbinder;

    private LoadingDialog loadingDialog;
    private Toast toast;

    /**
     * Calls hideLoading first, so a dialog still on screen is dismissed before the new one takes
     * its place.
     */
    public void showLoading(int resId) {
        hideLoading();
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setMessage(resId);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showToast(String text) {
        // The toast is created once and then reused with new text, so rapid calls update one
        // message instead of queueing several.
        if (toast == null) {
            toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).keyboardEnable(false).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only classes carrying EventBusEnabled are registered, and the same check in
        // onDestroyView keeps register and unregister paired.
        if (getClass().getAnnotation(EventBusEnabled.class) != null) {
            EventBus.getDefault().register(this);
        }

        // Binding must come before setTitleBar and the init hooks, because both read the bound
        // toolbar and views.
        unbinder = ButterKnife.bind(this, view);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        // Relies on the unbinder set in onViewCreated and clears the bound view fields before the
        // view is released.
        unbinder.unbind();
        if (getClass().getAnnotation(EventBusEnabled.class) != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
