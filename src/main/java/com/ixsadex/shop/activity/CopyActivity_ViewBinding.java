/*
 * Wires the optional SMS and login buttons of a CopyActivity to its onClick. Each button is looked
 * up with findViewById rather than a required lookup and is bound only when found, so unbind
 * detaches only the listeners that were attached.
 */
package com.ixsadex.shop.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixsadex.shop.R;

public class CopyActivity_ViewBinding implements Unbinder {
  private CopyActivity target;

  private View viewBtnSms;

  private View viewBtnLogin;

  public CopyActivity_ViewBinding(final CopyActivity target, View source) {
    this.target = target;

    View view;
    // A missing button leaves its field null, which is why unbind checks each field before
    // clearing its listener.
    view = source.findViewById(R.id.btnSms);
    if (view != null) {
      viewBtnSms = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.btnLogin);
    if (view != null) {
      viewBtnLogin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw.
    target = null;

    if (viewBtnSms != null) {
      viewBtnSms.setOnClickListener(null);
      viewBtnSms = null;
    }
    if (viewBtnLogin != null) {
      viewBtnLogin.setOnClickListener(null);
      viewBtnLogin = null;
    }
  }
}
