/*
 * Binds MapFragment's floor ImageView and MapView from a view hierarchy or activity, and routes
 * clicks on the floor image to clickFloor(); reset() clears both fields.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import be.briravan.R;
import be.briravan.ui.view.MapView;

import butterknife.ButterKnife;

public class MapFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final MapFragment target, Object source) {
    View view;
    // findRequiredView fails with the given description when no view with id floor exists, so both
    // fields below are non-null after a successful inject.
    view = finder.findRequiredView(source, R.id.floor, "field 'mFloor' and method 'clickFloor'");
    target.mFloor = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickFloor();
        }
      });
    target.mMap = (MapView) finder.findRequiredView(source, R.id.map, "field 'mMap'");
  }

  /**
   * Drops the view references so the fragment holds no views once they are gone.
   */
  public static void reset(MapFragment target) {
    target.mFloor = null;
    target.mMap = null;
  }
}
