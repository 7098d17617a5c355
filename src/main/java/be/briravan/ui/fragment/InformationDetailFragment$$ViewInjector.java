/*
 * Binds the title, text and link views of InformationDetailFragment by id through the ButterKnife
 * Finder and clears them in reset; the link is stored as a plain View, so it needs no cast and any
 * view type fits.
 */
package be.briravan.ui.fragment;

import android.view.View;
import android.widget.TextView;

import be.briravan.R;

import butterknife.ButterKnife;

public class InformationDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, InformationDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.info_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.info_text, "field 'mText'");
    target.mText = (TextView) view;
    view = finder.findRequiredView(source, R.id.info_link, "field 'mLink'");
    target.mLink = view;
  }

  public static void reset(InformationDetailFragment target) {
    target.mTitle = null;
    target.mText = null;
    target.mLink = null;
  }
}
