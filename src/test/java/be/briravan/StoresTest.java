/*
 * Drives the store screens under Robolectric against the Centre rule's server and its three
 * stores. It covers the store list with its branch spinner, search field and letter headers, a
 * store's detail with its contact links, map and up navigation, and the favourites page. After
 * each selection or click the main looper is idled so posted work runs before anything is
 * asserted. A shadow records navigateUpTo so the up intent can be relaunched by hand, and two
 * helpers open the search field and read the listed names.
 */
package be.briravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static be.briravan.Centre.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import be.briravan.data.DataManager;
import be.briravan.data.model.Store;
import be.briravan.ui.activity.MainActivity;
import be.briravan.ui.activity.StoreDetailActivity;
import be.briravan.ui.activity.StoreMapActivity;
import be.briravan.ui.adapter.StoreAdapter;
import be.briravan.ui.fragment.FavoritesFragment;
import be.briravan.ui.fragment.StoreListFragment;
import be.briravan.ui.view.StoreMapView;
import be.briravan.util.PrefsUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The store list, a store's detail and the favourites, on the stand-in server's three stores. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own Centre and server.
     */
    @Rule public final Centre centre = new Centre();

    @Test
    public void storeListFiltersByBranchAndSearchAndOpensTheStore() {
        MainActivity activity = centre.startSynced();
        assertTrue(Centre.openPage(activity, 1) instanceof StoreListFragment);
        StickyListHeadersListView list = activity.findViewById(android.R.id.list);
        // 't Bakkertje sorts between Alpha Shoes and Kiosk by its sort name Bakkertje, which is
        // also why the header built for position 1 reads B.
        assertEquals("Alpha Shoes|'t Bakkertje|Kiosk|", names(list));
        View header = ((StoreAdapter) list.getAdapter()).getHeaderView(1, null, list.getWrappedList());
        assertEquals("B", text(header, android.R.id.text1));

        Spinner branches = activity.findViewById(R.id.branches);
        assertEquals("All categories", branches.getSelectedItem().toString());
        // Position 0 is "All categories". The looper is idled so the selection's pending work runs
        // before the list is read.
        branches.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("'t Bakkertje|", names(list));
        branches.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getCount());

        TextView query = openSearch(activity);
        query.setText("NIKE");
        // Matching ignores case and looks past the name: NIKE finds Alpha Shoes through its brand
        // Nike. The list is checked right after setText without idling, so the filter applies as
        // the text changes.
        assertEquals("Alpha Shoes|", names(list));
        query.setText("7");
        assertEquals("'t Bakkertje|", names(list));
        query.setText("paper");
        assertEquals("Kiosk|", names(list));

        // Position 0 is Kiosk, the only store left by the paper search, so the detail it opens
        // must be Kiosk's.
        list.getWrappedList().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Kiosk", text(centre.launch(StoreDetailActivity.class, detail), R.id.name));
    }

    @Test
    public void storeListCombinesBranchAndSearch() {
        MainActivity activity = centre.startSynced();
        Centre.openPage(activity, 1);
        StickyListHeadersListView list = activity.findViewById(android.R.id.list);
        Spinner branches = activity.findViewById(R.id.branches);
        TextView query = openSearch(activity);
        query.setText("bread");
        branches.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The bread search and branch 1 share no store, so nothing is listed and the empty view
        // shows.
        assertEquals("", names(list));
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        branches.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("'t Bakkertje|", names(list));
        query.setText("1");
        // setText replaces the query, so with branch 2 still selected the query 1 alone matches
        // none of its stores.
        assertEquals("", names(list));
    }

    /** Robolectric starts nothing on navigateUpTo; this keeps the intent the up button sends. */
    @Implements(Activity.class)
    public static class UpRecorder extends ShadowActivity {
        /**
         * Static, so the test can read the intent after the click without a handle on the shadow
         * instance.
         */
        static Intent sIntent;

        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            sIntent = intent;
            // Returning true reports the navigation as done, while nothing is started.
            return true;
        }
    }

    @Test
    @Config(shadows = UpRecorder.class)
    public void storeDetailShowsWhatTheStoreHasAndLinksOn() {
        MainActivity main = centre.startSynced();
        StoreDetailActivity.start(main, DataManager.getInstance().getStore("10"));
        // start() only sends the intent from main. The test takes that intent from main's shadow
        // and launches the detail itself.
        StoreDetailActivity activity = centre.launch(StoreDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Alpha Shoes", text(activity, R.id.name));
        assertEquals("Fashion", text(activity, R.id.category));
        assertEquals("0", text(activity, R.id.num_favorites));
        assertEquals("+3231234567", text(activity, R.id.phone));
        ViewGroup sections = activity.findViewById(R.id.sections);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < sections.getChildCount(); i++) {
            // Collects each section as title=text, so order and content are checked in one string.
            shown.append(text(sections.getChildAt(i), R.id.title)).append('=').append(text(sections.getChildAt(i), R.id.text)).append('|');
        }
        assertEquals("Products=Shoes|Brands=Nike, Adidas|Website=www.alpha.example|E-mail=alpha@shop.example|Accepted cards=Maestro|", shown.toString());
        activity.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("+3231234567", dial.getData().getSchemeSpecificPart());
        sections.getChildAt(2).findViewById(R.id.text).performClick();
        assertEquals("http://www.alpha.example", shadowOf(activity).getNextStartedActivity().getData().toString());
        sections.getChildAt(3).findViewById(R.id.text).performClick();
        assertEquals("alpha@shop.example", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
        // The floor image must be the floor_0 drawable, checked through the resource it was
        // created from.
        assertEquals(R.drawable.floor_0, shadowOf(((ImageView) activity.findViewById(R.id.floor)).getDrawable()).getCreatedFromResId());

        StoreMapView map = activity.findViewById(R.id.map);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_wrapper).getVisibility());
        assertEquals("10", map.getStore().id);
        map.performClick();
        Intent storeMap = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreMapActivity.class.getName(), storeMap.getComponent().getClassName());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The recorded up intent is launched by hand, since the shadow started nothing. After
        // idling, the main screen must show the store list, not the home page.
        MainActivity up = centre.launch(MainActivity.class, UpRecorder.sIntent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(up.getFragmentManager().findFragmentById(R.id.container) instanceof StoreListFragment);

        StoreDetailActivity.start(main, DataManager.getInstance().getStore("12"));
        StoreDetailActivity kiosk = centre.launch(StoreDetailActivity.class, shadowOf(main).getNextStartedActivity());
        // Store 12 has no phone and no map, so both wrappers are gone. Only sections with content
        // are added, which leaves one for Kiosk.
        assertEquals(View.GONE, kiosk.findViewById(R.id.phone_wrapper).getVisibility());
        assertEquals(View.GONE, kiosk.findViewById(R.id.map_wrapper).getVisibility());
        assertEquals(1, ((ViewGroup) kiosk.findViewById(R.id.sections)).getChildCount());
    }

    @Test
    public void favouritesListsOnlyTheFavouriteStores() throws Exception {
        // Marks store 11 as a favourite of this device on the server before the app starts, by
        // requesting the server's favoritestore path directly. openStream sends the request and
        // close releases it.
        new URL(centre.server.getUrl() + "favoritestore/" + Centre.deviceId() + "/11/1/en").openStream().close();
        // Requests are held so the page can be checked before any answer arrives, while the
        // favourites list is still empty.
        centre.holdRequests();
        MainActivity activity = centre.launch(MainActivity.class, new Intent());
        assertTrue(Centre.openPage(activity, 3) instanceof FavoritesFragment);
        StickyListHeadersListView list = activity.findViewById(android.R.id.list);
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());

        centre.releaseRequests();
        // A non-zero last-sync time shows the sync has finished and stored its data.
        Centre.waitFor(() -> PrefsUtils.getLastSync() != 0);
        assertEquals("'t Bakkertje|", names(list));
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        TextView row = (TextView) list.getAdapter().getView(0, null, list.getWrappedList());
        // Index 2 of getCompoundDrawables is the right-hand drawable, which the favourite row must
        // have.
        assertTrue(row.getCompoundDrawables()[2] != null);
        list.getWrappedList().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The store travels as JSON in this extra, with its Id as a quoted string.
        assertTrue(detail.getStringExtra("EXTRA_STORE_STRING").contains("\"Id\":\"11\""));
    }

    /** Taps the search action and returns the search field it opens. */
    private static TextView openSearch(Activity activity) {
        activity.findViewById(R.id.action_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // search_src_text is the framework SearchView's internal text field, so its id is looked
        // up by name in the android package.
        return activity.findViewById(activity.getResources().getIdentifier("search_src_text", "id", "android"));
    }

    private static String names(StickyListHeadersListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // A '|' follows every name, so an empty list gives "" and one store gives "Name|".
            sb.append(((Store) list.getItemAtPosition(i)).name).append('|');
        }
        return sb.toString();
    }
}
