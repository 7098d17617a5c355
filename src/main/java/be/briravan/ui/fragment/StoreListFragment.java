/*
 * Lists stores and narrows them by a branch chosen in a spinner and by the text typed into a
 * search view. The full store set and the branch list arrive as Otto events. A new store set, a
 * new spinner selection or any change to the query all call filterStores, which rebuilds the
 * adapter from mAllStores. Tapping a row logs an analytics event and posts a StoreClickedEvent on
 * the bus instead of navigating directly.
 */
package be.briravan.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Branch;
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
import java.util.Locale;
import java.util.TreeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StoreListFragment extends TopLevelFragment implements AdapterView.OnItemClickListener {
    @InjectView(android.R.id.list) StickyListHeadersListView mListView;
    @InjectView(R.id.branches) Spinner mBranchesSpinner;
    @InjectView(android.R.id.empty) View mEmpty;

    private StoreAdapter mAdapter;
    /**
     * Starts as an empty TreeSet, so filtering before any StoresAvailableEvent yields an empty
     * list. The event's collection then replaces it, and its iteration order is the order of the
     * list.
     */
    Collection<Store> mAllStores = new TreeSet<Store>();

    private ArrayAdapter<Branch> mBranchAdapter;
    /**
     * Sentinel branch with id "ALL_CATEGORIES". Choosing it turns off branch filtering, and it is
     * always placed first in the spinner.
     */
    Branch mDefaultBranch;
    Branch mCurrentBranch;
    /**
     * Stored lowercased by onQueryTextChange; the empty string means no text filter.
     */
    String mCurrentSearch = "";

    public static TopLevelFragment newInstance() {
        TopLevelFragment f = new StoreListFragment();
        return f;
    }

    @Override protected String getTitle() {
        return getString(R.string.stores);
    }

    @Override protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.STORES;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stores_list, container, false);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new StoreAdapter(getActivity(), android.R.layout.simple_list_item_2);
        mListView.setDrawingListUnderStickyHeader(false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(mEmpty);

        mDefaultBranch = new Branch();
        mDefaultBranch.id = "ALL_CATEGORIES";
        mDefaultBranch.name = getString(R.string.all_categories);
        mCurrentBranch = mDefaultBranch;
        mBranchAdapter = new ArrayAdapter<Branch>(getActivity(), R.layout.spinner);
        mBranchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBranchesSpinner.setAdapter(mBranchAdapter);
        // Returns false so the spinner still handles the touch normally; a BRANCHES page view is
        // logged on each finger lift.
        mBranchesSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AnalyticsUtils.trackPageView(AnalyticsUtils.Pages.BRANCHES);
                }
                return false;
            }
        });
        mBranchesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected Branch replaces mCurrentBranch, and the list is re-filtered
                // immediately.
                mCurrentBranch = (Branch) parent.getItemAtPosition(position);
                AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.BRANCH_CHOSEN, mCurrentBranch.name, 0L);
                filterStores();
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Store store = mAdapter.getItem(position);
        AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.STORE_CHOSEN, store.name, 0L);
        BusProvider.getInstance().post(new StoreClickedEvent(store));
    }

    @Subscribe public void onStoresAvailableEvent(DataManager.StoresAvailableEvent event) {
        mAllStores = event.stores;
        filterStores();
    }

    /**
     * Rebuilds the adapter contents: clear it, then add every store that passes both tests. The
     * branch test passes for the sentinel or when the store's branch list contains the selected
     * branch. The text test passes when the query is empty, appears in the lowercased name,
     * products or brands, or equals the store number exactly. Example: query "12" matches number
     * "12" but not "123", while "bak" matches the name "Bakery". Collections2.filter is a lazy
     * view, so the predicate runs while addAll iterates.
     */
    private void filterStores() {
        mAdapter.clear();
        final Locale locale = Locale.getDefault();
        Collection<Store> filteredStores = Collections2.filter(mAllStores, new Predicate<Store>() {
            @Override public boolean apply(Store store) {
                final boolean branchMatches = mCurrentBranch.equals(mDefaultBranch) ||
                        store.branches.contains(mCurrentBranch);
                final boolean queryMatches = TextUtils.isEmpty(mCurrentSearch) ||
                        store.name.toLowerCase(locale).contains(mCurrentSearch) ||
                        store.number.equals(mCurrentSearch) ||
                        store.products.toLowerCase(locale).contains(mCurrentSearch) ||
                        store.brands.toLowerCase(locale).contains(mCurrentSearch);
                return branchMatches && queryMatches;
            }
        });
        mAdapter.addAll(filteredStores);
    }

    /**
     * The sentinel is added right after clearing, so it stays at position 0 ahead of the event's
     * branches.
     */
    @Subscribe public void onBranchesAvailableEvent(DataManager.BranchesAvailableEvent event) {
        mBranchAdapter.clear();
        mBranchAdapter.add(mDefaultBranch);
        mBranchAdapter.addAll(event.branches);
    }

    private SearchView mSearchView;

    /**
     * Submitting returns true and does nothing else, because the list already filters on every
     * text change. Each change is lowercased with the default locale and filters the list;
     * returning false leaves the search view's default handling in place.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_list_stores, menu);
        mSearchView = (SearchView) (menu.findItem(R.id.action_search)).getActionView();
        mSearchView.setQueryHint(getString(R.string.search_hint));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override public boolean onQueryTextChange(String newText) {
                mCurrentSearch = newText.toLowerCase(Locale.getDefault());
                filterStores();
                return false;
            }
        });
    }
}
