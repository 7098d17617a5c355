/*
 * Binds the shopping list fragment's swipe-enabled list and its empty-state view from the platform
 * list and empty ids, and reset nulls both. The list view in the layout must be an
 * EnhancedListView, or the cast fails.
 */
package be.briravan.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import de.timroes.android.listview.EnhancedListView;

public class ShoppingListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.ShoppingListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (EnhancedListView) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
  }

  public static void reset(be.briravan.ui.fragment.ShoppingListFragment target) {
    target.mListView = null;
    target.mEmpty = null;
  }
}
