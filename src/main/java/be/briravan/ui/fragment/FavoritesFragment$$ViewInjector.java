/*
 * Binds FavoritesFragment's sticky-header list and empty-state view by numeric id, and reset nulls
 * both fields. The list is cast to StickyListHeadersListView, so a layout holding a plain ListView
 * at that id fails the cast.
 */
package be.briravan.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FavoritesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.FavoritesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, 16908298, "field 'mListView'");
    target.mListView = (StickyListHeadersListView) view;
    view = finder.findRequiredView(source, 16908292, "field 'mEmpty'");
    target.mEmpty = view;
  }

  public static void reset(be.briravan.ui.fragment.FavoritesFragment target) {
    target.mListView = null;
    target.mEmpty = null;
  }
}
