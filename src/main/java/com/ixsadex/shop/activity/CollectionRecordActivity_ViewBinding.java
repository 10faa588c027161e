/*
 * Connects a CollectionRecordActivity to its layout. The constructor finds the refresh layout, the
 * record list, the empty-state text and the time and money texts, and stores them in the
 * activity's fields. It then attaches click handlers to the back and right buttons, and both
 * forward to the activity's single onClick. unbind reverses this by nulling those fields and
 * detaching both listeners, and it may be called only once.
 */
package com.ixsadex.shop.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;
import com.ixsadex.shop.view.CollectionRecordView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectionRecordActivity_ViewBinding implements Unbinder {
  /**
   * Stays set from construction until unbind, which uses a null value here to detect a second
   * call.
   */
  private CollectionRecordActivity target;

  private View viewBtnBack;

  private View viewBtnRight;

  public CollectionRecordActivity_ViewBinding(final CollectionRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has another
    // type, and the message names the field.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.collectionRecordView = Utils.findRequiredViewAsType(source, R.id.collectionRecordView, "field 'collectionRecordView'", CollectionRecordView.class);
    target.txvNoData = Utils.findRequiredViewAsType(source, R.id.txvNoData, "field 'txvNoData'", TextView.class);
    target.txvTime = Utils.findRequiredViewAsType(source, R.id.txvTime, "field 'txvTime'", TextView.class);
    target.txvMoney = Utils.findRequiredViewAsType(source, R.id.txvMoney, "field 'txvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "method 'onClick'");
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectionRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.collectionRecordView = null;
    target.txvNoData = null;
    target.txvTime = null;
    target.txvMoney = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
