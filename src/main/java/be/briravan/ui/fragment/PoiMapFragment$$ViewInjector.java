/*
 * Runs MapFragment's bindings, then binds the same map view to PoiMapFragment's PoiMapView-typed
 * mMap, which hides the base class field.
 */
package be.briravan.ui.fragment;

import android.view.View;

import be.briravan.R;
import be.briravan.ui.view.PoiMapView;

import butterknife.ButterKnife;

public class PoiMapFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PoiMapFragment target, Object source) {
    MapFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = (PoiMapView) view;
  }

  public static void reset(PoiMapFragment target) {
    MapFragment$$ViewInjector.reset(target);
    target.mMap = null;
  }
}
