/*
 * Binds EventListFragment's list and its empty-state view by numeric id, and reset nulls both
 * fields. The empty view is kept as a plain View, so any widget type can fill that id.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class EventListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.EventListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 16908298, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, 16908292, "field 'mEmpty'");
    target.mEmpty = view;
  }

  public static void reset(be.briravan.ui.fragment.EventListFragment target) {
    target.mListView = null;
    target.mEmpty = null;
  }
}
