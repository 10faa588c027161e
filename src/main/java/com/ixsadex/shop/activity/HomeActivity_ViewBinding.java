/*
 * Binds a HomeActivity to its layout. The constructor stores five text views and the message image
 * in the activity's fields. It routes clicks on the message image and on six buttons to the
 * activity's onClick, which tells them apart by view id. Each clickable view is kept in a field of
 * its own so unbind can detach its listener later. unbind nulls the activity's fields, clears
 * every listener and rejects a second call.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private HomeActivity target;

  /**
   * Holds the image separately from target.imvMsg so its listener can still be removed after the
   * target's field is nulled.
   */
  private View viewImvMsg;

  private View viewBtnCollection;

  private View viewBtnStoreManager;

  private View viewBtnQR;

  private View viewBtnWithdrawal;

  private View viewBtnCollectionRecord;

  private View viewBtnLogOut;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.txvStoreName = Utils.findRequiredViewAsType(source, R.id.txvStoreName, "field 'txvStoreName'", TextView.class);
    target.txvMoney = Utils.findRequiredViewAsType(source, R.id.txvMoney, "field 'txvMoney'", TextView.class);
    target.txvAmount = Utils.findRequiredViewAsType(source, R.id.txvAmount, "field 'txvAmount'", TextView.class);
    target.txvCount = Utils.findRequiredViewAsType(source, R.id.txvCount, "field 'txvCount'", TextView.class);
    target.txvNotification = Utils.findRequiredViewAsType(source, R.id.txvNotification, "field 'txvNotification'", TextView.class);
    // The message image is both a bound field and a click source, so it is looked up once and then
    // cast; castView throws if it is not an ImageView.
    view = Utils.findRequiredView(source, R.id.imvMsg, "field 'imvMsg' and method 'onClick'");
    target.imvMsg = Utils.castView(view, R.id.imvMsg, "field 'imvMsg'", ImageView.class);
    viewImvMsg = view;
    // All seven listeners forward to the same onClick. Debouncing drops a click that arrives while
    // another is still being handled, so one double tap cannot open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCollection, "method 'onClick'");
    viewBtnCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStoreManager, "method 'onClick'");
    viewBtnStoreManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQR, "method 'onClick'");
    viewBtnQR = view;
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
    view = Utils.findRequiredView(source, R.id.btnCollectionRecord, "method 'onClick'");
    viewBtnCollectionRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogOut, "method 'onClick'");
    viewBtnLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means that even if a later step fails, any further unbind call is
    // still rejected.
    this.target = null;

    target.txvStoreName = null;
    target.txvMoney = null;
    target.txvAmount = null;
    target.txvCount = null;
    target.txvNotification = null;
    target.imvMsg = null;

    // Listeners are removed through the saved views because the activity's fields were nulled
    // above, and the buttons have no activity fields.
    viewImvMsg.setOnClickListener(null);
    viewImvMsg = null;
    viewBtnCollection.setOnClickListener(null);
    viewBtnCollection = null;
    viewBtnStoreManager.setOnClickListener(null);
    viewBtnStoreManager = null;
    viewBtnQR.setOnClickListener(null);
    viewBtnQR = null;
    viewBtnWithdrawal.setOnClickListener(null);
    viewBtnWithdrawal = null;
    viewBtnCollectionRecord.setOnClickListener(null);
    viewBtnCollectionRecord = null;
    viewBtnLogOut.setOnClickListener(null);
    viewBtnLogOut = null;
  }
}
