/*
 * Top-level screen that lists only favorite stores under letter headers. onActivityCreated
 * attaches a StoreAdapter to the sticky-header list. Each StoresAvailableEvent received through
 * the @Subscribe handler clears the adapter and refills it with just the favorites. A row click
 * logs analytics and posts a StoreClickedEvent with the chosen Store.
 */
package be.briravan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Store;
import be.briravan.otto.BusProvider;
import be.briravan.otto.StoreClickedEvent;
import be.briravan.ui.adapter.StoreAdapter;
import be.briravan.util.AnalyticsUtils;

import butterknife.InjectView;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.squareup.otto.Subscribe;

import java.util.Collection;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FavoritesFragment extends TopLevelFragment implements AdapterView.OnItemClickListener {

    @InjectView(android.R.id.list) StickyListHeadersListView mListView;
    @InjectView(android.R.id.empty) View mEmpty;

    private StoreAdapter mAdapter;

    public static TopLevelFragment newInstance() {
        TopLevelFragment fragment = new FavoritesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new StoreAdapter(getActivity(), android.R.layout.simple_list_item_2);
        // With false, rows are not drawn beneath the pinned header, so the header does not cover
        // the top row.
        mListView.setDrawingListUnderStickyHeader(false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(mEmpty);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.nav_favorites);
    }

    @Override
    protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.FAVORITES;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Store store = mAdapter.getItem(position);
        AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.FAVORITE_CHOSEN, store.name, 0L);
        BusProvider.getInstance().post(new StoreClickedEvent(store));
    }

    @Subscribe
    public void onStoresAvailableEvent(DataManager.StoresAvailableEvent event) {
        // Each batch replaces the previous one rather than appending to it, so a store that is no
        // longer a favorite drops out.
        mAdapter.clear();
        // Collections2.filter returns a live filtered view of event.stores rather than a copy, and
        // addAll walks it once. Given stores A (favorite), B and C (favorite), A and C are added
        // in that order.
        Collection<Store> filteredStores = Collections2.filter(event.stores, new Predicate<Store>() {
            @Override
            public boolean apply(Store input) {
                return input.isFavorite();
            }
        });
        mAdapter.addAll(filteredStores);
    }

}
