/*
 * Fills a promo row holder's title and subtitle from the platform's two-line text ids text1 and
 * text2, casting both to TextView, and reset nulls them. The row layout must contain both ids,
 * since each lookup is required.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PromoListFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.PromoListFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.text1, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, android.R.id.text2, "field 'subtitle'");
    target.subtitle = (TextView) view;
  }

  public static void reset(be.briravan.ui.fragment.PromoListFragment.ViewHolder target) {
    target.title = null;
    target.subtitle = null;
  }
}
