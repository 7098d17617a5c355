/*
 * Binds the single text view of a StoreAdapter.HeaderViewHolder by numeric id from the source, and
 * reset clears that field so the header's view is no longer referenced.
 */
package be.briravan.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class StoreAdapter$HeaderViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.adapter.StoreAdapter.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 16908308, "field 'text1'");
    target.text1 = (TextView) view;
  }

  public static void reset(be.briravan.ui.adapter.StoreAdapter.HeaderViewHolder target) {
    target.text1 = null;
  }
}
