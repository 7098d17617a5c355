/*
 * Binds the three views of an EventsAdapter.ViewHolder. inject looks up each required view by
 * numeric id in the source and casts it into the matching field. reset sets those fields back to
 * null.
 */
package be.briravan.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EventsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.adapter.EventsAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name identifies the
    // missing view.
    view = finder.findRequiredView(source, 16908308, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, 16908309, "field 'subtitle'");
    target.subtitle = (TextView) view;
    view = finder.findRequiredView(source, 16908294, "field 'icon'");
    target.icon = (ImageView) view;
  }

  public static void reset(be.briravan.ui.adapter.EventsAdapter.ViewHolder target) {
    target.title = null;
    target.subtitle = null;
    target.icon = null;
  }
}
