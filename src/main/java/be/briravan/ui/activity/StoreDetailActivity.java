/*
 * Displays one store's details. start serializes the Store to JSON with the shared Gson and puts
 * it in an extra. onCreate passes that string unchanged to the detail fragment, which fills the
 * content view. Up navigation goes to the parent with page 1, so the main screen reopens on that
 * drawer item.
 */
package be.briravan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import be.briravan.data.DataManager;
import be.briravan.data.model.Store;
import be.briravan.ui.fragment.StoreDetailFragment;

public class StoreDetailActivity extends BaseActivity {
    //region Private members

    private static final String EXTRA_STORE_STRING = "EXTRA_STORE_STRING";

    //endregion

    //region Helper methods

    public static void start(Context context, Store store) {
        Intent i = new Intent(context, StoreDetailActivity.class);
        i.putExtra(EXTRA_STORE_STRING, DataManager.GSON.toJson(store));
        context.startActivity(i);
    }

    //endregion

    //region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String storeString = getIntent().getStringExtra(EXTRA_STORE_STRING);
        // The store is not parsed here; the fragment does the decoding from the JSON string.
        getFragmentManager().beginTransaction().replace(android.R.id.content, StoreDetailFragment.newInstance(storeString)).commit();
    }

    @Override
    protected void goUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // MainActivity selects the EXTRA_PAGE position on resume, so 1 is the drawer item the user
        // returns to.
        upIntent.putExtra(MainActivity.EXTRA_PAGE, 1);
        NavUtils.navigateUpTo(this, upIntent);
    }

    //endregion
}
