/*
 * Connects WelcomeFragment's annotated fields to views of its inflated layout and routes clicks on
 * the back and next buttons to the fragment's onClick. Both buttons are bound as fields and as
 * click targets, and the clicked views are also kept here so that unbind can remove their
 * listeners. unbind nulls the fields, detaches the listeners and then releases the base class
 * bindings; a second call throws.
 */
package com.ixsadex.shop.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;
import com.ixsadex.shop.fragment.BaseFragment_ViewBinding;

public class WelcomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private WelcomeFragment target;

  /**
   * Held only so unbind can detach the listeners.
   */
  private View viewBack;

  private View viewNext;

  public WelcomeFragment_ViewBinding(final WelcomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Fails with an exception naming the field when the layout lacks this id; castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    viewBack = view;
    // Quick repeated taps are debounced, so finish or showFragment runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txvTitle, "field 'txvTitle'", TextView.class);
    target.txvAuthFailure = Utils.findRequiredViewAsType(source, R.id.txvAuthFailure, "field 'txvAuthFailure'", TextView.class);
    target.txvAuth = Utils.findRequiredViewAsType(source, R.id.txvAuth, "field 'txvAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeFragment target = this.target;
    // Guards against a second unbind after the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txvTitle = null;
    target.txvAuthFailure = null;
    target.txvAuth = null;
    target.btnNext = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    super.unbind();
  }
}
