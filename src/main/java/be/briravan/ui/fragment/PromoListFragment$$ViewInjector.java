/*
 * Binds the promo list fragment's list and empty-state fields to the platform's standard list and
 * empty ids in a source view. reset nulls both, so the fragment drops the old views.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class PromoListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.PromoListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  public static void reset(be.briravan.ui.fragment.PromoListFragment target) {
    target.mListView = null;
    target.mEmpty = null;
  }
}
