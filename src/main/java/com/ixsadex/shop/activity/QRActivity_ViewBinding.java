/*
 * Connects QRActivity to its layout. The QR image view is required and stored in the activity. The
 * back and save views are required too, and both go to the activity's single onClick, which tells
 * them apart by id. unbind clears the field and removes both listeners.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class QRActivity_ViewBinding implements Unbinder {
  private QRActivity target;

  private View viewBtnBack;

  private View viewTxvSave;

  public QRActivity_ViewBinding(final QRActivity target, View source) {
    this.target = target;

    View view;
    target.imvQR = Utils.findRequiredViewAsType(source, R.id.imvQR, "field 'imvQR'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The local view variable is reused, so the save view gets its own field to let unbind reach
    // it later.
    view = Utils.findRequiredView(source, R.id.txvSave, "method 'onClick'");
    viewTxvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QRActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvQR = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTxvSave.setOnClickListener(null);
    viewTxvSave = null;
  }
}
