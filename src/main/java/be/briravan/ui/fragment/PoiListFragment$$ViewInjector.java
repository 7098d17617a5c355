/*
 * Binds PoiListFragment's ListView to android.R.id.list and its empty-state view to
 * android.R.id.empty, and reset() clears both references.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class PoiListFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PoiListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  public static void reset(PoiListFragment target) {
    target.mListView = null;
    target.mEmpty = null;
  }
}
