/*
 * Wires LocationActivity to its layout. The constructor finds the map view and the addresses view,
 * stores them in the activity's fields and sends taps on the locate button to the activity's
 * onClick. unbind undoes all three.
 */
package com.ixsadex.shop.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.ixsadex.shop.R;
import com.ixsadex.shop.view.AddressesView;

public class LocationActivity_ViewBinding implements Unbinder {
  private LocationActivity target;

  private View viewBtnLocation;

  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has another type.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.addressesView = Utils.findRequiredViewAsType(source, R.id.addressesView, "field 'addressesView'", AddressesView.class);
    view = Utils.findRequiredView(source, R.id.btnLocation, "method 'onClick'");
    // The button is kept only so unbind can remove its listener again.
    viewBtnLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LocationActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.addressesView = null;

    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
  }
}
