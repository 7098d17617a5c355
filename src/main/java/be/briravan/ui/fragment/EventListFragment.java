/*
 * Top-level screen that lists events. onActivityCreated builds an EventsAdapter and wires it to
 * the injected list along with the click listener and the empty view. The list fills when an
 * EventsAvailableEvent arrives through the @Subscribe handler, which replaces the adapter's whole
 * contents. A row click logs an analytics event and posts an EventClickedEvent carrying the chosen
 * Event on the shared bus.
 */
package be.briravan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Event;
import be.briravan.otto.BusProvider;
import be.briravan.ui.adapter.EventsAdapter;
import be.briravan.util.AnalyticsUtils;

import butterknife.InjectView;

import com.squareup.otto.Subscribe;

public class EventListFragment extends TopLevelFragment implements AdapterView.OnItemClickListener {

    @InjectView(android.R.id.list) ListView mListView;
    @InjectView(android.R.id.empty) View mEmpty;

    private EventsAdapter mAdapter;

    public static TopLevelFragment newInstance() {
        TopLevelFragment fragment = new EventListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mAdapter exists only from this point on, and both onEventsAvailableEvent and onItemClick
        // dereference it.
        mAdapter = new EventsAdapter(getActivity(), R.layout.item_list_2);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // While the adapter has no items, for example before the first batch of events arrives,
        // the list hides itself and shows mEmpty instead.
        mListView.setEmptyView(mEmpty);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.events);
    }

    @Override
    protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.EVENTS;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Event event = mAdapter.getItem(position);
        AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.EVENT_CHOSEN, event.name, 0L);
        BusProvider.getInstance().post(new EventClickedEvent(event));
    }

    @Subscribe
    public void onEventsAvailableEvent(DataManager.EventsAvailableEvent event) {
        // Clearing first makes each batch a full replacement, so two deliveries never produce
        // duplicate rows.
        mAdapter.clear();
        mAdapter.addAll(event.events);
    }

    public class EventClickedEvent {
        public final Event event;

        public EventClickedEvent(Event event) {
            this.event = event;
        }
    }
}
