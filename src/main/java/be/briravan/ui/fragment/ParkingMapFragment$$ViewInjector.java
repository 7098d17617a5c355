/*
 * Runs MapFragment's bindings and then binds the same map view to ParkingMapFragment's own
 * ParkingMapView-typed mMap field.
 */
package be.briravan.ui.fragment;

import android.view.View;

import be.briravan.R;
import be.briravan.ui.view.ParkingMapView;

import butterknife.ButterKnife;

public class ParkingMapFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ParkingMapFragment target, Object source) {
    // In this call the target is typed as MapFragment, so this step fills the base class's mMap
    // and mFloor; the line below fills the subclass field with the same name.
    MapFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = (ParkingMapView) view;
  }

  public static void reset(ParkingMapFragment target) {
    MapFragment$$ViewInjector.reset(target);
    target.mMap = null;
  }
}
