/*
 * Binds BillActivity's seven text-view fields to views looked up in the given root. unbind
 * releases them again, so the activity no longer holds the views.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class BillActivity_ViewBinding implements Unbinder {
    private BillActivity target;

    public BillActivity_ViewBinding(BillActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws an exception naming the quoted field when
        // the id is absent from the layout or the view is not a TextView.
        target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
        target.txvStatus = Utils.findRequiredViewAsType(source, R.id.txvStatus, "field 'txvStatus'", TextView.class);
        target.txvMoney = Utils.findRequiredViewAsType(source, R.id.txvMoney, "field 'txvMoney'", TextView.class);
        target.txvTime = Utils.findRequiredViewAsType(source, R.id.txvTime, "field 'txvTime'", TextView.class);
        target.txvMode = Utils.findRequiredViewAsType(source, R.id.txvMode, "field 'txvMode'", TextView.class);
        target.txvNo = Utils.findRequiredViewAsType(source, R.id.txvNo, "field 'txvNo'", TextView.class);
        target.txvResult = Utils.findRequiredViewAsType(source, R.id.txvResult, "field 'txvResult'", TextView.class);
    }

    @Override
    public void unbind() {
        BillActivity target = this.target;
        // unbind may run only once: the first call clears target, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txvName = null;
        target.txvStatus = null;
        target.txvMoney = null;
        target.txvTime = null;
        target.txvMode = null;
        target.txvNo = null;
        target.txvResult = null;
    }
}
