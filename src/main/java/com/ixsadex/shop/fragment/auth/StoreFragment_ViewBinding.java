/*
 * Connects StoreFragment's annotated fields to the views of its inflated layout and sends clicks
 * on the location text and on the back and next buttons to the fragment's onClick. The constructor
 * does all binding at once, and the clicked views are kept in fields so that unbind can later
 * detach their listeners. unbind clears every bound field and listener, then the base class
 * bindings, and refuses to run a second time.
 */
package com.ixsadex.shop.fragment.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;
import com.ixsadex.shop.fragment.BaseFragment_ViewBinding;

public class StoreFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StoreFragment target;

  /**
   * Kept only so unbind can remove the click listeners; the fragment reaches the same views
   * through its own fields.
   */
  private View viewStoreLocation;

  private View viewBack;

  private View viewNext;

  public StoreFragment_ViewBinding(final StoreFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the layout lacks the id or the
    // view has another type.
    target.imvHeader = Utils.findRequiredViewAsType(source, R.id.imvHeader, "field 'imvHeader'", ImageView.class);
    target.edtStoreName = Utils.findRequiredViewAsType(source, R.id.edtStoreName, "field 'edtStoreName'", EditText.class);
    target.edtStoreOwner = Utils.findRequiredViewAsType(source, R.id.edtStoreOwner, "field 'edtStoreOwner'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txvStoreLocation, "field 'txvStoreLocation' and method 'onClick'");
    target.txvStoreLocation = Utils.castView(view, R.id.txvStoreLocation, "field 'txvStoreLocation'", TextView.class);
    viewStoreLocation = view;
    // The debouncing listener drops a click that comes too soon after another, which keeps a
    // double tap from opening two pickers or two submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtStoreAddress = Utils.findRequiredViewAsType(source, R.id.edtStoreAddress, "field 'edtStoreAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onClick'");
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
    StoreFragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvHeader = null;
    target.edtStoreName = null;
    target.edtStoreOwner = null;
    target.edtPhone = null;
    target.txvStoreLocation = null;
    target.edtStoreAddress = null;

    // Removing the listeners stops late clicks from reaching a fragment whose fields are now null.
    viewStoreLocation.setOnClickListener(null);
    viewStoreLocation = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    // Base class bindings are released last, after this class's own fields.
    super.unbind();
  }
}
