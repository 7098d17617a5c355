/*
 * Shows a point of interest on a map screen. start serializes the Poi to JSON with the shared Gson
 * and passes it as an extra. onCreate hands that same string to the map fragment. It parses it
 * again only to take the name for the title.
 */
package be.briravan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import be.briravan.data.DataManager;
import be.briravan.data.model.Poi;
import be.briravan.ui.fragment.PoiMapFragment;

public class PoiMapActivity extends BaseActivity {
    //region Private members

    private static final String EXTRA_POI_STRING = "EXTRA_POI_STRING";

    //endregion

    //region Helper methods

    public static void start(Context context, Poi poi) {
        Intent i = new Intent(context, PoiMapActivity.class);
        i.putExtra(EXTRA_POI_STRING, DataManager.GSON.toJson(poi));
        context.startActivity(i);
    }

    //endregion

    //region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String poiString = getIntent().getStringExtra(EXTRA_POI_STRING);
        getFragmentManager().beginTransaction().replace(android.R.id.content, PoiMapFragment.newInstance(poiString)).commit();
        // Parsed here only for the title; the fragment receives the raw JSON rather than this
        // object.
        Poi p = DataManager.GSON.fromJson(poiString, Poi.class);
        setTitle(p.name);
    }

    //endregion
}
