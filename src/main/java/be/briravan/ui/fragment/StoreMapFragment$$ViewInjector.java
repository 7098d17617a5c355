/*
 * Generated binder for StoreMapFragment that first runs the MapFragment binder, then binds the
 * fragment's own StoreMapView field.
 */
package be.briravan.ui.fragment;

import android.view.View;

import be.briravan.R;

import butterknife.ButterKnife;

public class StoreMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.StoreMapFragment target, Object source) {
    // The parent binder runs first so the fields declared in MapFragment are bound before this
    // class's field.
    be.briravan.ui.fragment.MapFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = (be.briravan.ui.view.StoreMapView) view;
  }

  public static void reset(be.briravan.ui.fragment.StoreMapFragment target) {
    // Mirrors inject: the parent's fields are cleared before mMap.
    be.briravan.ui.fragment.MapFragment$$ViewInjector.reset(target);
    target.mMap = null;
  }
}
