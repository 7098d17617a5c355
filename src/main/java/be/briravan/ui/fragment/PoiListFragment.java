/*
 * Lists points of interest and announces the one the user taps. The adapter is created in
 * onActivityCreated, and each PoisAvailableEvent replaces its whole contents. A tap logs an
 * analytics event with the POI name and posts a PoiClickedEvent on the shared bus for other
 * components to handle.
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
import be.briravan.data.model.Poi;
import be.briravan.otto.BusProvider;
import be.briravan.ui.adapter.PoiAdapter;
import be.briravan.util.AnalyticsUtils;

import butterknife.InjectView;

import com.squareup.otto.Subscribe;

public class PoiListFragment extends TopLevelFragment implements AdapterView.OnItemClickListener {

    @InjectView(android.R.id.list) ListView mListView;
    @InjectView(android.R.id.empty) View mEmpty;

    private PoiAdapter mAdapter;


    public static TopLevelFragment newInstance() {
        TopLevelFragment f = new PoiListFragment();
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The event handler below uses this adapter, so POI events are expected only after the
        // activity has been created.
        mAdapter = new PoiAdapter(getActivity(), R.layout.item_list_2);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The list shows mEmpty instead of rows for as long as the adapter holds no POIs.
        mListView.setEmptyView(mEmpty);
    }


    @Override
    protected String getTitle() {
        return getString(R.string.pois);
    }


    @Override
    protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.POI;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Poi poi = mAdapter.getItem(position);

        AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.POI_CHOSEN, poi.name, 0L);

        // The fragment does not act on the click itself; what happens next depends on the bus
        // subscribers.
        BusProvider.getInstance().post(new PoiClickedEvent(poi));
    }


    @Subscribe
    public void onPoisAvailableEvent(DataManager.PoisAvailableEvent event) {
        // Clearing before adding makes each event a full replacement, so repeated events do not
        // pile up duplicate rows.
        mAdapter.clear();
        mAdapter.addAll(event.pois);
    }


    /**
     * Inner, non-static class, so each event holds a reference to the fragment that posted it as
     * well as the POI.
     */
    public class PoiClickedEvent {
        public final Poi poi;


        public PoiClickedEvent(Poi poi) {
            this.poi = poi;
        }
    }
}
