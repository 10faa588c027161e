/*
 * Connects a WithdrawalRecordActivity to views under a root view. The refresh layout, the record
 * list view and the no-data label are assigned to its fields. The back and right buttons pass
 * their clicks to its onClick through debouncing listeners. All ids are required, so a missing id
 * or a view of another class makes the constructor throw. unbind may run once: it nulls the fields
 * and removes both listeners, and a repeated call throws IllegalStateException.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;
import com.ixsadex.shop.view.WithdrawalRecordView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WithdrawalRecordActivity_ViewBinding implements Unbinder {
  private WithdrawalRecordActivity target;

  /**
   * Kept so unbind can detach the back button's listener, as viewBtnRight does for the right
   * button.
   */
  private View viewBtnBack;

  private View viewBtnRight;

  public WithdrawalRecordActivity_ViewBinding(final WithdrawalRecordActivity target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.withdrawalRecordView = Utils.findRequiredViewAsType(source, R.id.withdrawalRecordView, "field 'withdrawalRecordView'", WithdrawalRecordView.class);
    target.txvNoData = Utils.findRequiredViewAsType(source, R.id.txvNoData, "field 'txvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "method 'onClick'");
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before anything else, so the check above rejects any later unbind.
    WithdrawalRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.withdrawalRecordView = null;
    target.txvNoData = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
