/*
 * Binds TradeActivity's seven display fields to views in the layout and wires btnBack and
 * btnBottomBack to its onClick. Those two buttons have no fields in the activity, so only this
 * class keeps references to them, which unbind uses to clear their listeners. unbind nulls the
 * fields and throws if called twice.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class TradeActivity_ViewBinding implements Unbinder {
  private TradeActivity target;

  private View btnBackView;
  private View btnBottomBackView;

  public TradeActivity_ViewBinding(TradeActivity target, View source) {
    this.target = target;

    View view;
    target.imvStatus = Utils.findRequiredViewAsType(source, R.id.imvStatus, "field 'imvStatus'", ImageView.class);
    target.txvStatus = Utils.findRequiredViewAsType(source, R.id.txvStatus, "field 'txvStatus'", TextView.class);
    target.txvMoney = Utils.findRequiredViewAsType(source, R.id.txvMoney, "field 'txvMoney'", TextView.class);
    target.txvTime = Utils.findRequiredViewAsType(source, R.id.txvTime, "field 'txvTime'", TextView.class);
    target.txvMode = Utils.findRequiredViewAsType(source, R.id.txvMode, "field 'txvMode'", TextView.class);
    target.txvNo = Utils.findRequiredViewAsType(source, R.id.txvNo, "field 'txvNo'", TextView.class);
    target.txvResult = Utils.findRequiredViewAsType(source, R.id.txvResult, "field 'txvResult'", TextView.class);
    // This is a method-only binding, so the view is looked up but not cast or stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBottomBack, "method 'onClick'");
    btnBottomBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TradeActivity target = this.target;
    // A second unbind throws instead of dereferencing the null listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvStatus = null;
    target.txvStatus = null;
    target.txvMoney = null;
    target.txvTime = null;
    target.txvMode = null;
    target.txvNo = null;
    target.txvResult = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnBottomBackView.setOnClickListener(null);
    btnBottomBackView = null;
  }
}
