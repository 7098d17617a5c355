/*
 * Binds the promo detail fragment's view fields to views found in a source by resource id, and
 * clears them again. inject looks up each required view, casts the ones typed as TextView, and
 * hooks a click listener on the store view that calls back into the fragment. reset nulls every
 * field that inject set, so the fragment no longer holds the old views.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.TextView;

import be.briravan.R;

import butterknife.ButterKnife;

public class PromoDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.PromoDetailFragment target, Object source) {
    View view;
    // The third argument is the text ButterKnife puts in its error when a required view is missing
    // from the source.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.description_short, "field 'mDescriptionShort'");
    target.mDescriptionShort = (TextView) view;
    view = finder.findRequiredView(source, R.id.description_long, "field 'mDescriptionLong'");
    target.mDescriptionLong = (TextView) view;
    view = finder.findRequiredView(source, R.id.description_long_wrapper, "field 'mDescriptionLongWrapper'");
    target.mDescriptionLongWrapper = view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.store_wrapper, "field 'mStoreWrapper'");
    target.mStoreWrapper = view;
    // One lookup of the store view feeds both the cast field and the click listener.
    view = finder.findRequiredView(source, R.id.store, "field 'mStoreView' and method 'onStoreClicked'");
    target.mStoreView = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onStoreClicked();
        }
      });
  }

  public static void reset(be.briravan.ui.fragment.PromoDetailFragment target) {
    target.mTitle = null;
    target.mDescriptionShort = null;
    target.mDescriptionLong = null;
    target.mDescriptionLongWrapper = null;
    target.mDate = null;
    target.mStoreWrapper = null;
    target.mStoreView = null;
  }
}
