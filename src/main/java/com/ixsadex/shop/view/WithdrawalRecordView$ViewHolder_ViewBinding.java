/*
 * Binds and releases the views of one withdrawal-record row. The constructor looks up five child
 * views of the row by id and stores each in the holder's fields, and unbind sets those fields back
 * to null. unbind may run only once per binding.
 */
package com.ixsadex.shop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class WithdrawalRecordView$ViewHolder_ViewBinding implements Unbinder {

  private WithdrawalRecordView.ViewHolder target;

  public WithdrawalRecordView$ViewHolder_ViewBinding(WithdrawalRecordView.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in the message, if the id is absent from the row or the
    // view has another type.
    target.imvWithdrawalMode = Utils.findRequiredViewAsType(source, R.id.imvWithdrawalMode,
        "field 'imvWithdrawalMode'", ImageView.class);
    target.txvWithdrawalTitle = Utils.findRequiredViewAsType(source, R.id.txvWithdrawalTitle,
        "field 'txvWithdrawalTitle'", TextView.class);
    target.txvWithdrawalDate = Utils.findRequiredViewAsType(source, R.id.txvWithdrawalDate,
        "field 'txvWithdrawalDate'", TextView.class);
    target.txvWithdrawalTime = Utils.findRequiredViewAsType(source, R.id.txvWithdrawalTime,
        "field 'txvWithdrawalTime'", TextView.class);
    target.txvWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.txvWithdrawalAmount,
        "field 'txvWithdrawalAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawalRecordView.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes any second unbind call hit the exception above.
    this.target = null;

    target.imvWithdrawalMode = null;
    target.txvWithdrawalTitle = null;
    target.txvWithdrawalDate = null;
    target.txvWithdrawalTime = null;
    target.txvWithdrawalAmount = null;
  }
}
