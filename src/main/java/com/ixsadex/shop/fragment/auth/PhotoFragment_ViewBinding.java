/*
 * Binds a PhotoFragment to its layout with ButterKnife: it finds imvPhoto and routes clicks on
 * btnBack, btnNext and layoutPhoto to the fragment's onClick. unbind releases those references and
 * listeners, then calls the base binding's unbind. The popup's buttons are outside this binding
 * and are wired in showPhotoPopup.
 */
package com.ixsadex.shop.fragment.auth;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;
import com.ixsadex.shop.fragment.BaseFragment_ViewBinding;

public class PhotoFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared in unbind; null means unbind has already run.
   */
  private PhotoFragment target;

  private View viewBtnBack;

  private View viewBtnNext;

  private View viewLayoutPhoto;

  public PhotoFragment_ViewBinding(final PhotoFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The required lookups throw when an id is missing from the layout, so binding fails at once
    // rather than leaving a null field.
    target.imvPhoto = Utils.findRequiredViewAsType(source, R.id.imvPhoto, "field 'imvPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    viewBtnBack = view;
    // DebouncingOnClickListener discards clicks that follow too quickly before forwarding one to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPhoto, "method 'onClick'");
    viewLayoutPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoFragment target = this.target;
    // Calling unbind twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvPhoto = null;

    // Each listener is cleared before its view reference is dropped, so the views stop calling
    // into the fragment.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewLayoutPhoto.setOnClickListener(null);
    viewLayoutPhoto = null;

    super.unbind();
  }
}
