/*
 * Looks up the required view with id map in the given source, casts it, and stores it in the
 * target's mMap field; reset sets that field back to null.
 */
package be.briravan.ui.view;

import android.view.View;

import be.briravan.R;

import butterknife.ButterKnife;

public class PoiMapView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.view.PoiMapView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = (be.briravan.ui.view.PoiMapView) view;
  }

  public static void reset(be.briravan.ui.view.PoiMapView target) {
    target.mMap = null;
  }
}
