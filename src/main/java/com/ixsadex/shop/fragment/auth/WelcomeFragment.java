/*
 * Shows the first screen of the authentication flow and adapts it to the status passed in. The
 * status and message are stored in the fragment's arguments and read back in initData. Status -1
 * or 2 hides the back button, and status 2 also shows the failure text, the message and a
 * re-authenticate label. Next asks AuthActivity for fragment index 2, and back finishes the
 * activity.
 */
package com.ixsadex.shop.fragment.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsadex.shop.R;
import com.ixsadex.shop.activity.AuthActivity;
import com.ixsadex.shop.fragment.BaseFragment;
import com.gyf.barlibrary.ImmersionBar;

public class WelcomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.txvTitle)
    public TextView txvTitle;
    @BindView(R.id.txvAuthFailure)
    public TextView txvAuthFailure;
    @BindView(R.id.txvAuth)
    public TextView txvAuth;
    @BindView(R.id.btnNext)
    public Button btnNext;
    @BindView(R.id.btnBack)
    public ImageView btnBack;
    /**
     * Filled from the arguments in initData, not in the constructor.
     */
    private int authStatus;
    private String authMessage;

    /**
     * The framework recreates fragments through this constructor. authStatus and authMessage then
     * come back from the restored arguments.
     */
    public WelcomeFragment(){

    }
    /**
     * Puts both values in the arguments Bundle instead of the fields, so a recreated fragment
     * reads the same values in initData.
     */
    public WelcomeFragment(int authStatus, String authMessage) {
        Bundle args = new Bundle();
        args.putInt("authStatus", authStatus);
        args.putString("authMessage", authMessage);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_welcome;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Bundle.getInt gives 0 when the key is absent, and 0 matches none of the special cases
        // below.
        authStatus = getArguments().getInt("authStatus");
        authMessage = getArguments().getString("authMessage");
        if (authStatus == -1 || authStatus == 2) {
            btnBack.setVisibility(View.GONE);
        }
        // Any status other than 2 keeps the layout's own title, text and button label.
        if(authStatus==2){
            txvTitle.setText("店铺认证失败");
            txvAuth.setText(authMessage);
            txvAuthFailure.setVisibility(View.VISIBLE);
            btnNext.setText(R.string.txt_re_auth);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary)
                .init();
    }

    @Override
    @OnClick({R.id.btnNext, R.id.btnBack})
    public void onClick(View view) {
        AuthActivity authActivity = (AuthActivity) getActivity();
        switch (view.getId()) {
            case R.id.btnNext:
                if (authActivity != null) {
                    authActivity.showFragment(2);
                }
                break;
            case R.id.btnBack:
                // Only reachable when the back button is visible, that is for statuses other than
                // -1 and 2.
                authActivity.finish();
                break;
        }
    }
}
