/*
 * Generated binder that attaches the views of the store detail layout to the matching fields of a
 * StoreDetailFragment, and detaches them again. inject looks each view up by id in the given
 * source, casts it to the field's type and, for four of the views, also installs a click listener
 * that calls a fragment method. reset clears the same fields so the fragment stops holding views
 * after they are gone.
 */
package be.briravan.ui.fragment;

import android.view.View;

import be.briravan.R;

import butterknife.ButterKnife;

public class StoreDetailFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so every id must exist in the inflated layout. The
   * description string names the field, and the bound method where there is one, for the error
   * raised when the view is absent. The parameter target is final because the anonymous click
   * listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.StoreDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.category, "field 'mCategory'");
    target.mCategory = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.debug, "field 'mDebug'");
    target.mDebug = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.num_favorites, "field 'mNumFavorites'");
    target.mNumFavorites = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.favorite, "field 'mFavorite' and method 'favoriteStore'");
    // The favorite and unfavorite fields are declared as plain View, so no cast is needed before
    // storing them.
    target.mFavorite = view;
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view
        ) {
          // Clicking the favorite view is forwarded to the fragment's favoriteStore handler; the
          // clicked view argument is ignored.
          target.favoriteStore();
        }
      });
    view = finder.findRequiredView(source, R.id.unfavorite, "field 'mUnfavorite' and method 'unfavoriteStore'");
    target.mUnfavorite = view;
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view
        ) {
          target.unfavoriteStore();
        }
      });
    view = finder.findRequiredView(source, R.id.sections, "field 'mSections'");
    target.mSections = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.map_wrapper, "field 'mMapWrapper'");
    target.mMapWrapper = view;
    // The map view is both stored as a StaticMapView and made clickable, so a tap opens the full
    // map through mapClicked.
    view = finder.findRequiredView(source, R.id.map, "field 'mMap' and method 'mapClicked'");
    target.mMap = (be.briravan.ui.view.StaticMapView) view;
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view
        ) {
          target.mapClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_wrapper, "field 'mPhoneWrapper'");
    target.mPhoneWrapper = view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'phoneClicked'");
    target.mPhone = (android.widget.TextView) view;
    ((View) view).setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view
        ) {
          target.phoneClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.floor, "field 'mFloor'");
    target.mFloor = (android.widget.ImageView) view;
  }

  /**
   * Clears all twelve fields assigned in inject. The click listeners stay set on the views
   * themselves and keep their reference to the target.
   */
  public static void reset(be.briravan.ui.fragment.StoreDetailFragment target) {
    target.mName = null;
    target.mCategory = null;
    target.mDebug = null;
    target.mNumFavorites = null;
    target.mFavorite = null;
    target.mUnfavorite = null;
    target.mSections = null;
    target.mMapWrapper = null;
    target.mMap = null;
    target.mPhoneWrapper = null;
    target.mPhone = null;
    target.mFloor = null;
  }
}
