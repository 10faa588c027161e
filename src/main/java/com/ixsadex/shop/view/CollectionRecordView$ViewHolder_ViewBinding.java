/*
 * Binds the four text views of a CollectionRecordView holder by id from the source view, using
 * ButterKnife's checked lookup, which throws if a view is absent or of the wrong type. unbind
 * nulls the target first and then clears each field, so the holder no longer keeps references to
 * the row's views.
 */
package com.ixsadex.shop.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsadex.shop.R;

public class CollectionRecordView$ViewHolder_ViewBinding implements Unbinder {
  private CollectionRecordView.ViewHolder target;

  public CollectionRecordView$ViewHolder_ViewBinding(CollectionRecordView.ViewHolder target, View source) {
    this.target = target;

    target.txvCollectionUserName = Utils.findRequiredViewAsType(source, R.id.txvCollectionUserName, "field 'txvCollectionUserName'", TextView.class);
    target.txvCollectionDate = Utils.findRequiredViewAsType(source, R.id.txvCollectionDate, "field 'txvCollectionDate'", TextView.class);
    target.txvCollectionTime = Utils.findRequiredViewAsType(source, R.id.txvCollectionTime, "field 'txvCollectionTime'", TextView.class);
    target.txvCollectionAmount = Utils.findRequiredViewAsType(source, R.id.txvCollectionAmount, "field 'txvCollectionAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    CollectionRecordView.ViewHolder target = this.target;
    // A second unbind throws, because the first call nulls the target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvCollectionUserName = null;
    target.txvCollectionDate = null;
    target.txvCollectionTime = null;
    target.txvCollectionAmount = null;
  }
}
