/*
 * Connects MessageActivity to its layout. The refresh layout, the message list and the no-data
 * text are required views stored in the activity's fields. The back button is also required, and
 * its taps go to the activity's onClick. unbind clears those fields and removes the back button's
 * listener.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;
import com.ixsadex.shop.view.MessageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View viewBtnBack;

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.messageView, "field 'messageView'", MessageView.class);
    target.txvNoData = Utils.findRequiredViewAsType(source, R.id.txvNoData, "field 'txvNoData'", TextView.class);
    // Required, so a layout without btnBack makes binding throw rather than leaving the button
    // dead.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.messageView = null;
    target.txvNoData = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
