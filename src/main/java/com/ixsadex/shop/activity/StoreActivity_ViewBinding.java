/*
 * Connects StoreActivity's annotated fields to views in the inflated layout and sends clicks on
 * logOut, btnAuth and btnBack to its onClick. The constructor looks up each required view by id
 * and casts it to the field's type. It keeps the three clickable views so unbind can later detach
 * their listeners and null every field. unbind works once; a second call throws.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class StoreActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind. Null means the bindings were already cleared, which is what the guard in
   * unbind checks.
   */
  private StoreActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners it attached.
   */
  private View logOutView;
  private View btnAuthView;
  private View btnBackView;

  public StoreActivity_ViewBinding(StoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is not in the layout or
    // the view has another type. A layout change therefore fails here at bind time, not later.
    target.imvPhoto = Utils.findRequiredViewAsType(source, R.id.imvPhoto, "field 'imvPhoto'", ImageView.class);
    target.txvStoreName = Utils.findRequiredViewAsType(source, R.id.txvStoreName, "field 'txvStoreName'", TextView.class);
    target.txvStoreOwner = Utils.findRequiredViewAsType(source, R.id.txvStoreOwner, "field 'txvStoreOwner'", TextView.class);
    target.txvPhone = Utils.findRequiredViewAsType(source, R.id.txvPhone, "field 'txvPhone'", TextView.class);
    target.txvAddress = Utils.findRequiredViewAsType(source, R.id.txvAddress, "field 'txvAddress'", TextView.class);
    target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txvTitle, "field 'txvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logOut, "field 'logOut' and method 'onClick'");
    target.logOut = Utils.castView(view, R.id.logOut, "field 'logOut'", Button.class);
    logOutView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on logout does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAuth, "field 'btnAuth' and method 'onClick'");
    target.btnAuth = Utils.castView(view, R.id.btnAuth, "field 'btnAuth'", Button.class);
    btnAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txvAuth = Utils.findRequiredViewAsType(source, R.id.txvAuth, "field 'txvAuth'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear an already-null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvPhoto = null;
    target.txvStoreName = null;
    target.txvStoreOwner = null;
    target.txvPhone = null;
    target.txvAddress = null;
    target.txvTitle = null;
    target.logOut = null;
    target.btnAuth = null;
    target.btnBack = null;
    target.txvAuth = null;

    // The listeners are removed so the views cannot call back into a destroyed activity after
    // unbind.
    logOutView.setOnClickListener(null);
    logOutView = null;
    btnAuthView.setOnClickListener(null);
    btnAuthView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
