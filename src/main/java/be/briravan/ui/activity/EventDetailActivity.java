/*
 * Shows one event full screen: start writes the event into the intent, and onCreate hands that
 * string to EventDetailFragment, which fills the window's content view.
 */
package be.briravan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import be.briravan.data.DataManager;
import be.briravan.data.model.Event;
import be.briravan.ui.fragment.EventDetailFragment;

public class EventDetailActivity extends BaseActivity {
    //region Private members

    private static final String EXTRA_EVENT_STRING = "EXTRA_EVENT_STRING";

    //endregion

    //region Helper methods

    public static void start(Context context, Event event) {
        // The Event travels as JSON written by DataManager.GSON; EventDetailFragment parses it.
        Intent i = new Intent(context, EventDetailActivity.class);
        i.putExtra(EXTRA_EVENT_STRING, DataManager.GSON.toJson(event));
        context.startActivity(i);
    }

    //endregion

    //region Overridden methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was opened without start; it is passed on unchanged.
        String eventString = getIntent().getStringExtra(EXTRA_EVENT_STRING);
        // Replace rather than add, so a recreated activity ends with a single fragment built again
        // from the intent; no layout is set, the fragment sits in android.R.id.content.
        getFragmentManager().beginTransaction().replace(android.R.id.content, EventDetailFragment.newInstance(eventString)).commit();
    }

    //endregion
}
