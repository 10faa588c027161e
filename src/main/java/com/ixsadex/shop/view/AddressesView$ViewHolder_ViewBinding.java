/*
 * Binds the three row views of an AddressesView holder by id from the source view, using
 * ButterKnife's checked lookup, which throws if a view is absent or of the wrong type; unbind
 * clears the fields again.
 */
package com.ixsadex.shop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class AddressesView$ViewHolder_ViewBinding implements Unbinder {
  private AddressesView.ViewHolder target;

  public AddressesView$ViewHolder_ViewBinding(AddressesView.ViewHolder target, View source) {
    this.target = target;

    target.imvDot = Utils.findRequiredViewAsType(source, R.id.imvDot, "field 'imvDot'", ImageView.class);
    target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressesView.ViewHolder target = this.target;
    // A second unbind throws, because the target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvDot = null;
    target.txvName = null;
    target.txvAddress = null;
  }
}
