/*
 * Binds the card fragment's Next button and its two image views, and routes clicks on Next, Back
 * and both card areas to CardFragment.onClick. It runs the BaseFragment binding first, so the
 * toolbar is bound too. ButterKnife.bind in BaseFragment reaches this class for CardFragment
 * instances. unbind clears the fields and removes the four listeners before delegating to the base
 * unbind, and a second call throws.
 */
package com.ixsadex.shop.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;
import com.ixsadex.shop.fragment.BaseFragment_ViewBinding;

public class CardFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CardFragment target;

  /**
   * Each clickable view is kept so that unbind can remove its listener later.
   */
  private View nextButtonView;

  private View backButtonView;

  private View positiveLayoutView;

  private View reverseLayoutView;

  public CardFragment_ViewBinding(final CardFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup both fills the btnNext field and supplies the view that gets the click listener.
    target.btnNext = Utils.castView(view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'"), R.id.btnNext, "field 'btnNext'", Button.class);
    nextButtonView = view;
    // DebouncingOnClickListener drops repeated clicks that land together, so a double tap does not
    // open two popups or start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imvPositive = Utils.findRequiredViewAsType(source, R.id.imvPositive, "field 'imvPositive'", ImageView.class);
    target.imvReverse = Utils.findRequiredViewAsType(source, R.id.imvReverse, "field 'imvReverse'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCardPositive, "method 'onClick'");
    positiveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutCardReverse, "method 'onClick'");
    reverseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.imvPositive = null;
    target.imvReverse = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    positiveLayoutView.setOnClickListener(null);
    positiveLayoutView = null;
    reverseLayoutView.setOnClickListener(null);
    reverseLayoutView = null;

    // The base unbind runs last and clears the toolbar field.
    super.unbind();
  }
}
