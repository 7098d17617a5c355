/*
 * Shows the map for one store: start puts the store in the intent as JSON, and onCreate hands that
 * string to StoreMapFragment in the window's content view.
 */
package be.briravan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import be.briravan.data.DataManager;
import be.briravan.data.model.Store;
import be.briravan.ui.fragment.StoreMapFragment;

public class StoreMapActivity extends BaseActivity {
    //region Private members

    private static final String EXTRA_STORE_STRING = "EXTRA_STORE_STRING";

    //endregion

    //region Helper methods

    public static void start(Context context, Store store) {
        // The Store travels as JSON written by DataManager.GSON; StoreMapFragment parses it.
        Intent i = new Intent(context, StoreMapActivity.class);
        i.putExtra(EXTRA_STORE_STRING, DataManager.GSON.toJson(store));
        context.startActivity(i);
    }

    //endregion

    //region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only if the activity was opened without start.
        String storeString = getIntent().getStringExtra(EXTRA_STORE_STRING);
        // The drawer's map page calls newInstance with null; this screen passes the store string,
        // and replace leaves one map fragment after recreation.
        getFragmentManager().beginTransaction().replace(android.R.id.content, StoreMapFragment.newInstance(storeString)).commit();
    }

    //endregion
}
