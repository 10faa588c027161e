/*
 * Connects a WithdrawalDetailActivity to views under a root view. Four text fields receive the
 * amount, mode, time and number labels. The two back buttons pass their clicks to the activity's
 * onClick through debouncing listeners. Every id is required, so a missing one makes the
 * constructor throw. unbind nulls the fields and removes both listeners, and it may run only once,
 * because a second call throws IllegalStateException.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class WithdrawalDetailActivity_ViewBinding implements Unbinder {
  private WithdrawalDetailActivity target;

  /**
   * Kept so unbind can remove this view's listener; viewBtnBottomBack does the same for the bottom
   * button.
   */
  private View viewBtnBack;

  private View viewBtnBottomBack;

  public WithdrawalDetailActivity_ViewBinding(final WithdrawalDetailActivity target, View source) {
    this.target = target;

    View view;
    target.txvMoney = Utils.findRequiredViewAsType(source, R.id.txvMoney, "field 'txvMoney'", TextView.class);
    target.txvMode = Utils.findRequiredViewAsType(source, R.id.txvMode, "field 'txvMode'", TextView.class);
    target.txvTime = Utils.findRequiredViewAsType(source, R.id.txvTime, "field 'txvTime'", TextView.class);
    target.txvNo = Utils.findRequiredViewAsType(source, R.id.txvNo, "field 'txvNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBottomBack, "method 'onClick'");
    viewBtnBottomBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so the null check above catches any repeated unbind.
    WithdrawalDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvMoney = null;
    target.txvMode = null;
    target.txvTime = null;
    target.txvNo = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnBottomBack.setOnClickListener(null);
    viewBtnBottomBack = null;
  }
}
