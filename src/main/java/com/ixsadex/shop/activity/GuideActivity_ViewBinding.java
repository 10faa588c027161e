/*
 * Binds a GuideActivity. The constructor stores the guide pager and the page indicator in the
 * activity's fields and routes clicks on the skip text to its onClick. unbind nulls those fields
 * and removes the listener, and it throws if called a second time.
 */
package com.ixsadex.shop.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;
import com.ixsadex.shop.view.BannerIndicator;
import com.ixsadex.shop.view.GuideView;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View viewTxvSkip;

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guideView, "field 'guideView'", GuideView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'indicatorView'", BannerIndicator.class);
    view = Utils.findRequiredView(source, R.id.txvSkip, "method 'onClick'");
    viewTxvSkip = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap on skip does not start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideView = null;
    target.indicatorView = null;

    viewTxvSkip.setOnClickListener(null);
    viewTxvSkip = null;
  }
}
