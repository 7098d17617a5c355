/*
 * Builds the drawer list from parallel title and icon arrays and turns a tap into a bus request
 * naming its position, which MainActivity fulfils with a page from getFragment. The activity must
 * call setUp once its views exist; until then the drawer and toggle fields stay null and
 * selectItem skips the drawer steps. The checked position survives recreation through the saved
 * bundle, and the toggle rebuilds the options menu each time the drawer opens or closes.
 */
package be.briravan.ui.fragment;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import be.briravan.R;
import be.briravan.otto.BusProvider;

/**
 * The drawer list of every top-level page. Choosing one posts a NavigationSwitchRequestedEvent,
 * which MainActivity turns into the page from getFragment.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Bundle key under which the checked position is saved and restored.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Drawer order: 0 home, 1 the store list and 4 general information are reached by position
     * from other screens.
     */
    private static final int[] TITLES = {R.string.home, R.string.stores, R.string.map,
            R.string.nav_favorites, R.string.general_info, R.string.pois, R.string.parking,
            R.string.promos, R.string.events, R.string.shopping_list, R.string.feedback};
    /**
     * Indexed by the same position as TITLES, so both arrays and the getFragment cases must keep
     * one order and one length.
     */
    private static final int[] ICONS = {R.drawable.ic_nav_home, R.drawable.ic_nav_stores,
            R.drawable.ic_nav_map, R.drawable.ic_nav_favorites, R.drawable.ic_nav_info,
            R.drawable.ic_nav_pois, R.drawable.ic_nav_parking, R.drawable.ic_nav_promos,
            R.drawable.ic_nav_events, R.drawable.ic_nav_list, R.drawable.ic_nav_feedback};

    /**
     * Created in setUp; the options and configuration callbacks below use it.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    /**
     * Starts at 0, the home page; onCreate overwrites it from saved state.
     */
    private int mCurrentSelectedPosition = 0;

    /**
     * Maps a position to a fresh page; any position past 9, including 10, gives FeedbackFragment.
     */
    public Fragment getFragment(int position) {
        switch (position) {
            case 0: return HomeFragment.newInstance();
            case 1: return StoreListFragment.newInstance();
            // Null here instead of a store string, unlike StoreMapActivity.
            case 2: return StoreMapFragment.newInstance(null);
            case 3: return FavoritesFragment.newInstance();
            case 4: return InformationListFragment.newInstance();
            case 5: return PoiListFragment.newInstance();
            case 6: return ParkingMapFragment.newInstance();
            case 7: return PromoListFragment.newInstance();
            case 8: return EventListFragment.newInstance();
            case 9: return ShoppingListFragment.newInstance();
            default: return FeedbackFragment.newInstance();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the checked row after recreation; onCreateView applies it to the list.
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // for the home button, which the toggle handles
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // Resource strings are resolved on each view creation and keep the TITLES order.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        mDrawerListView.setAdapter(new ArrayAdapter<String>(inflater.getContext(), R.layout.item_navigation, android.R.id.text1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                // The icon at the same index goes left of the text; the other three sides stay
                // empty.
                view.setCompoundDrawablesWithIntrinsicBounds(ICONS[position], 0, 0, 0);
                return view;
            }
        });
        // Marks the row saved or last selected, so the highlight matches the page shown.
        mDrawerListView.setItemChecked(mCurrentSelectedPosition, true);
        return mDrawerListView;
    }

    public boolean isDrawerOpen() {
        // False until setUp has supplied the layout and the container view.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Must run after the activity's views exist, as it looks up fragmentId there and changes the
     * action bar.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActivity().getActionBar();
        // Both flags let the home button reach the toggle through onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.drawable.ic_navigation_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Rebuilding the menu on each close and open lets the activity change its actions
                // with the drawer state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        // Posted so syncState runs after the layout has settled, and the indicator matches whether
        // the drawer is open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        // The toggle receives the drawer's open and close callbacks.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Called from list taps and by position from other screens; the null checks let it run before
     * setUp or onCreateView.
     */
    public void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        // On the main thread MainBus delivers this before the next line, so the subscriber's work
        // is done by then.
        BusProvider.getInstance().post(new NavigationSwitchRequestedEvent(position));
        // the new page announces its title once attached; the menu, made again, shows it
        getFragmentManager().executePendingTransactions();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here, read back in onCreate.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle redraw its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button when it handles the drawer; other items go to super.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    //region Events

    public static class NavigationSwitchRequestedEvent {
        /**
         * An index into TITLES and getFragment.
         */
        public final int position;

        public NavigationSwitchRequestedEvent(int position) {
            this.position = position;
        }
    }

    /**
     * Carries a page title and a screen string; this class never posts it.
     */
    public static class NavigationSwitchExecutedEvent {
        public final String title;
        public final String screen;

        public NavigationSwitchExecutedEvent(String title, String screen) {
            this.title = title;
            this.screen = screen;
        }
    }

    //endregion
}
