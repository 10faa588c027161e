/*
 * Connects a WithdrawalActivity to views found under a root view. Three of its fields receive the
 * money label, the type radio group and the amount input. Four clickable views pass their clicks
 * to the activity's single onClick through debouncing listeners. The constructor does every lookup
 * at once and throws on the first id that is missing, so the layout must hold all seven ids.
 * unbind undoes this work once, and a second call throws IllegalStateException.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how unbind detects that it has already run.
   */
  private WithdrawalActivity target;

  /**
   * Kept only so unbind can detach this view's listener; the other three view fields below serve
   * the same purpose.
   */
  private View viewBtnBack;

  private View viewTxvAll;

  private View viewBtnWithdrawal;

  private View viewTxvWithdrawalRecord;

  public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another class, naming
    // the field in the message.
    target.txvMoney = Utils.findRequiredViewAsType(source, R.id.txvMoney, "field 'txvMoney'", TextView.class);
    target.rdgType = Utils.findRequiredViewAsType(source, R.id.rdgType, "field 'rdgType'", RadioGroup.class);
    target.edtMoney = Utils.findRequiredViewAsType(source, R.id.edtMoney, "field 'edtMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    viewBtnBack = view;
    // The debouncing wrapper drops rapid repeat clicks, so a double tap does not run the action
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWithdrawal, "method 'onClick'");
    viewBtnWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvWithdrawalRecord, "method 'onClick'");
    viewTxvWithdrawalRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txvAll, "method 'onClick'");
    viewTxvAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and nulled before the fields are cleared, so any later call
    // fails at the check instead of clearing again.
    WithdrawalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvMoney = null;
    target.rdgType = null;
    target.edtMoney = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnWithdrawal.setOnClickListener(null);
    viewBtnWithdrawal = null;
    viewTxvWithdrawalRecord.setOnClickListener(null);
    viewTxvWithdrawalRecord = null;
    viewTxvAll.setOnClickListener(null);
    viewTxvAll = null;
  }
}
