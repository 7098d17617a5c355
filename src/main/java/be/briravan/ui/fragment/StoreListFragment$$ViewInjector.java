/*
 * Generated binder that stores the list, empty view and branch spinner of the stores layout in a
 * StoreListFragment, and clears them again in reset.
 */
package be.briravan.ui.fragment;

import android.view.View;

import be.briravan.R;

import butterknife.ButterKnife;

public class StoreListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.StoreListFragment target, Object source) {
    View view;
    // The list and empty view use the framework ids android.R.id.list and android.R.id.empty, so
    // the layout must declare both.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (se.emilsjolander.stickylistheaders.StickyListHeadersListView) view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmpty'");
    target.mEmpty = view;
    view = finder.findRequiredView(source, R.id.branches, "field 'mBranchesSpinner'");
    target.mBranchesSpinner = (android.widget.Spinner) view;
  }

  /**
   * Nulls the same three fields that inject assigns.
   */
  public static void reset(be.briravan.ui.fragment.StoreListFragment target) {
    target.mListView = null;
    target.mEmpty = null;
    target.mBranchesSpinner = null;
  }
}
