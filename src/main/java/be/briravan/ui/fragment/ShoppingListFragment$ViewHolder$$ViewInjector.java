/*
 * Binds a shopping row holder's single text field to the row's text1 view, which must be a
 * CheckedTextView for the cast to succeed; reset clears it again.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.ButterKnife;

public class ShoppingListFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.ShoppingListFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'text'");
    target.text = (CheckedTextView) view;
  }

  public static void reset(be.briravan.ui.fragment.ShoppingListFragment.ViewHolder target) {
    target.text = null;
  }
}
