/*
 * Shows the opening hours page: rows are built from each InfoAvailableEvent, one per day, and the
 * extra text from the event's general data is set below them.
 */
package be.briravan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Day;
import be.briravan.util.AnalyticsUtils;

import com.squareup.otto.Subscribe;

/**
 * The opening hours of each day from the data, "closed" where a day has none, and the extra text.
 */
public class OpeningHoursFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opening_hours, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tracked once per view creation, not once per event.
        AnalyticsUtils.trackPageView(AnalyticsUtils.Pages.GENERAL_OPENING_HOURS);
    }

    /**
     * Delivered only while resumed, so getView is not null here; runs again for every new
     * InfoAvailableEvent.
     */
    @Subscribe
    public void onInfoAvailableEvent(DataManager.InfoAvailableEvent event) {
        ViewGroup daysView = (ViewGroup) getView().findViewById(android.R.id.list);
        // Drops rows from an earlier event so repeated deliveries do not stack the days.
        daysView.removeAllViews();
        for (Day day : event.days) {
            // Passing the parent with attachToRoot false gives the row its layout params; addView
            // attaches it afterwards.
            View v = getActivity().getLayoutInflater().inflate(R.layout.item_day, daysView, false);
            ((TextView) v.findViewById(R.id.day)).setText(day.name);
            // A null time is what makes the row read as closed.
            String hours = day.getOpeningTime();
            ((TextView) v.findViewById(R.id.hours)).setText(hours == null ? getString(R.string.closed) : hours);
            daysView.addView(v);
        }
        ((TextView) getView().findViewById(R.id.text)).setText(event.general.openingHoursExtra);
    }
}
