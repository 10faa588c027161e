/*
 * Connects LoginActivity to its layout. Both edit fields are required and stored in the activity.
 * The SMS and login buttons are looked up optionally, and each one gets a click listener routed to
 * the activity's onClick only if it is present. unbind clears the fields and removes only the
 * listeners that were set.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewBtnSms;

  private View viewBtnLogin;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
    target.edtSmsCode = Utils.findRequiredViewAsType(source, R.id.edtSmsCode, "field 'edtSmsCode'", EditText.class);
    // findViewById returns null for a missing button, so the binding still works with layouts that
    // leave one out.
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
    LoginActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhoneNumber = null;
    target.edtSmsCode = null;

    // These null checks match the optional lookup: a button that was never found has no listener
    // to remove.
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
