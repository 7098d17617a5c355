/*
 * Shows one promotion: start puts it into the intent as JSON and onCreate passes that string to
 * PromoDetailFragment in the window's content view.
 */
package be.briravan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import be.briravan.data.DataManager;
import be.briravan.data.model.Promo;
import be.briravan.ui.fragment.PromoDetailFragment;

public class PromoDetailActivity extends BaseActivity {
    //region Private members

    private static final String EXTRA_PROMO_STRING = "EXTRA_PROMO_STRING";

    //endregion

    //region Helper methods

    public static void start(Context context, Promo promo) {
        // The Promo travels as JSON written by DataManager.GSON; PromoDetailFragment parses it.
        Intent i = new Intent(context, PromoDetailActivity.class);
        i.putExtra(EXTRA_PROMO_STRING, DataManager.GSON.toJson(promo));
        context.startActivity(i);
    }

    //endregion

    //region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was opened without start; the fragment receives it as is.
        String promoString = getIntent().getStringExtra(EXTRA_PROMO_STRING);
        // Replacing keeps one detail fragment after recreation, rebuilt from the same intent
        // string rather than from saved state.
        getFragmentManager().beginTransaction().replace(android.R.id.content, PromoDetailFragment.newInstance(promoString)).commit();
    }

    //endregion
}
