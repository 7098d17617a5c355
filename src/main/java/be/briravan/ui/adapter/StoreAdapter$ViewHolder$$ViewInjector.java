/*
 * Binds the title text view of a StoreAdapter.ViewHolder by numeric id from the source, casting it
 * to TextView, and reset sets the field back to null.
 */
package be.briravan.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class StoreAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.adapter.StoreAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 16908308, "field 'title'");
    target.title = (TextView) view;
  }

  public static void reset(be.briravan.ui.adapter.StoreAdapter.ViewHolder target) {
    target.title = null;
  }
}
