/*
 * Binds the three text views of a MessageView holder by id from the source view, using
 * ButterKnife's checked lookup, which throws if a view is absent or of the wrong type; unbind
 * clears them.
 */
package com.ixsadex.shop.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class MessageView$ViewHolder_ViewBinding implements Unbinder {
  private MessageView.ViewHolder target;

  public MessageView$ViewHolder_ViewBinding(MessageView.ViewHolder target, View source) {
    this.target = target;

    target.txvMessageTitle = Utils.findRequiredViewAsType(source, R.id.txvMessageTitle, "field 'txvMessageTitle'", TextView.class);
    target.txvMesasgeDate = Utils.findRequiredViewAsType(source, R.id.txvMesasgeDate, "field 'txvMesasgeDate'", TextView.class);
    target.txvContent = Utils.findRequiredViewAsType(source, R.id.txvContent, "field 'txvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageView.ViewHolder target = this.target;
    // A second unbind throws, because the target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvMessageTitle = null;
    target.txvMesasgeDate = null;
    target.txvContent = null;
  }
}
