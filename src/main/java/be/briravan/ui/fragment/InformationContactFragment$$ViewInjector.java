/*
 * Wires click handling for the six contact rows of InformationContactFragment. inject finds each
 * row by id through the ButterKnife Finder, which reports the quoted method name if an id is
 * missing, and gives it a listener that ignores the clicked view and calls the matching
 * no-argument method on the target. No fields are stored, which is why reset has nothing to clear.
 */
package be.briravan.ui.fragment;

import android.view.View;

import be.briravan.R;

import butterknife.ButterKnife;

public class InformationContactFragment$$ViewInjector {
  /**
   * target is final because each anonymous listener captures it; the listeners keep the fragment
   * reachable for as long as the views hold them.
   */
  public static void inject(ButterKnife.Finder finder, final InformationContactFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address, "method 'onAddressClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAddressClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.email, "method 'onEmailClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onEmailClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.delijn, "method 'onDeLijnClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onDeLijnClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.telephone, "method 'onTelephoneClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTelephoneClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.after_closing, "method 'onTelephoneAfterClosingClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTelephoneAfterClosingClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.telephone_main, "method 'onTelephoneMainClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onTelephoneMainClicked();
        }
      });
  }

  public static void reset(InformationContactFragment target) {
  }
}
