/*
 * Binds the title, date and long-description text views of an EventDetailFragment by their R.id
 * values, failing if the layout lacks any of them. reset nulls the three fields, which drops the
 * fragment's references to its views.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.TextView;

import be.briravan.R;

import butterknife.ButterKnife;

public class EventDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final be.briravan.ui.fragment.EventDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.description_long, "field 'mDescription'");
    target.mDescription = (TextView) view;
  }

  public static void reset(be.briravan.ui.fragment.EventDetailFragment target) {
    target.mTitle = null;
    target.mDate = null;
    target.mDescription = null;
  }
}
