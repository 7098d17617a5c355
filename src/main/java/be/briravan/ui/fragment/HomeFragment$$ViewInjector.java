/*
 * Connects HomeFragment to the views of its inflated layout and lets go of them again. inject
 * looks up nine ids through the ButterKnife Finder, casts each result to the type of the matching
 * field and stores it on the target; the quoted text names that field in the error the Finder
 * raises when a required id is missing. reset sets the same nine fields back to null so the
 * fragment no longer refers to those views.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.briravan.R;

import butterknife.ButterKnife;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.events_current_title, "field 'mCurrentEventsTitle'");
    target.mCurrentEventsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_current, "field 'mCurrentEventsView'");
    target.mCurrentEventsView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.events_next_title, "field 'mNextEventsTitle'");
    target.mNextEventsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_next, "field 'mNextEventsView'");
    target.mNextEventsView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.stores_title, "field 'mStoresTitle'");
    target.mStoresTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.stores, "field 'mStoresView'");
    target.mStoresView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.polls_title, "field 'mPollsTitle'");
    target.mPollsTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.polls, "field 'mPollsView'");
    target.mPollsView = (LinearLayout) view;
  }

  /**
   * Must clear exactly the fields that inject sets; a field added to one method needs the same
   * change in the other.
   */
  public static void reset(HomeFragment target) {
    target.mImage = null;
    target.mCurrentEventsTitle = null;
    target.mCurrentEventsView = null;
    target.mNextEventsTitle = null;
    target.mNextEventsView = null;
    target.mStoresTitle = null;
    target.mStoresView = null;
    target.mPollsTitle = null;
    target.mPollsView = null;
  }
}
