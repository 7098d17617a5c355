/*
 * Turns taps on the contact rows into outgoing intents: a map query with fixed coordinates and a
 * label, an e-mail, the De Lijn website and three phone numbers. The handlers are bound by this
 * class's ButterKnife injector, and each builds and starts its intent inside a try block whose
 * catch drops any exception, so a tap that no app can handle does nothing.
 */
package be.briravan.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.util.IntentUtils;

import butterknife.OnClick;

import com.squareup.otto.Subscribe;

/**
 * Shows the contact details, which open maps, e-mail, website and phone intents.
 */
public class InformationContactFragment extends BaseFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_contact, container, false);
    }

    @OnClick(R.id.address) public void onAddressClicked() {
        try {
            // The q parameter carries the coordinates and a label in parentheses; spaces in the
            // label are written as plus signs.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps"
                            + "?q=50.000000,4.000000,17+(Example+Mall)"));
            startActivity(intent);
        } catch (Exception ignored) {}

    }

    @OnClick(R.id.email) public void onEmailClicked() {
        try {
            // IntentUtils builds the intent inside the same try block, so a failure there is
            // swallowed as well.
            startActivity(IntentUtils.getEmailIntent("info@mall.example"));
        } catch (Exception ignored) {}
    }

    @OnClick(R.id.delijn) public void onDeLijnClicked() {
        try {
            startActivity(IntentUtils.getWebsiteIntent("www.delijn.be"));
        } catch (Exception ignored) {}
    }

    @OnClick(R.id.telephone) public void onTelephoneClicked() {
        try {
            startActivity(IntentUtils.getTelephoneIntent("+3200000001"));
        } catch (Exception ignored) {}
    }

    @OnClick(R.id.after_closing) public void onTelephoneAfterClosingClicked() {
        try {
            startActivity(IntentUtils.getTelephoneIntent("+3200000002"));
        } catch (Exception ignored) {}
    }

    @OnClick(R.id.telephone_main) public void onTelephoneMainClicked() {
        try {
            startActivity(IntentUtils.getTelephoneIntent("+3200000003"));
        } catch (Exception ignored) {}
    }

    @Subscribe
    public void onInfoAvailableEvent(final DataManager.InfoAvailableEvent event) {
    }

}
