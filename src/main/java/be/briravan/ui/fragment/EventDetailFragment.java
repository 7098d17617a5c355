/*
 * Shows one event's name, date range and description. The event travels as a JSON string in the
 * fragment arguments. newInstance stores it under ARG_EVENT_STRING, and onViewCreated parses it
 * with DataManager.GSON, fills the injected views and records a page view.
 */
package be.briravan.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Event;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.Utils;

import butterknife.InjectView;

public class EventDetailFragment extends BaseFragment {
    private static final String ARG_EVENT_STRING = "ARG_EVENT_STRING";

    @InjectView(R.id.title) TextView mTitle;
    @InjectView(R.id.date) TextView mDate;
    @InjectView(R.id.description_long) TextView mDescription;

    Event mEvent;

    public static Fragment newInstance(String eventString) {
        Fragment fragment = new EventDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_EVENT_STRING, eventString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The event is parsed again on every view creation, so mEvent is rebuilt from the
        // arguments whenever the view is recreated. The string must hold JSON for an Event.
        mEvent = DataManager.GSON.fromJson(getArguments().getString(ARG_EVENT_STRING), Event.class);
        mTitle.setText(mEvent.name);
        // The detail always shows a range through dates_until, even when start and end are the
        // same, whereas EventsAdapter shows a single date in that case.
        mDate.setText(getString(R.string.dates_until,
                Utils.DATE_FORMAT.format(mEvent.startDate),
                Utils.DATE_FORMAT.format(mEvent.endDate)));
        mDescription.setText(mEvent.description);

        AnalyticsUtils.trackPageView(AnalyticsUtils.Pages.EVENT);
    }

}
