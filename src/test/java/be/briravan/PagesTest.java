/*
 * Exercises the drawer pages and the activities they open, mostly by launching each recorded
 * intent through the Centre rule and reading views back. rows joins the first text line of each
 * child of a section or list, each followed by '|', so two rows read "a|b|" and none reads an
 * empty string. addItem repeats the add-dialog steps the shopping test first walks by hand, and
 * hits pulls the would-be analytics hits out of the log. Several tests hold requests at launch to
 * see a page before any sync, then release them and wait for a last-sync time.
 */
package be.briravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static be.briravan.Centre.text;
import static be.briravan.RulesTest.event;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import be.briravan.data.DataManager;
import be.briravan.data.model.Event;
import be.briravan.data.model.ShoppingItem;
import be.briravan.ui.activity.EventDetailActivity;
import be.briravan.ui.activity.InformationDetailActivity;
import be.briravan.ui.activity.MainActivity;
import be.briravan.ui.activity.PromoDetailActivity;
import be.briravan.ui.activity.StoreDetailActivity;
import be.briravan.ui.adapter.EventsAdapter;
import be.briravan.ui.fragment.EventListFragment;
import be.briravan.ui.fragment.FavoritesFragment;
import be.briravan.ui.fragment.FeedbackFragment;
import be.briravan.ui.fragment.HomeFragment;
import be.briravan.ui.fragment.InformationListFragment;
import be.briravan.ui.fragment.ParkingMapFragment;
import be.briravan.ui.fragment.PoiListFragment;
import be.briravan.ui.fragment.PromoListFragment;
import be.briravan.ui.fragment.ShoppingListFragment;
import be.briravan.ui.fragment.StoreListFragment;
import be.briravan.ui.fragment.StoreMapFragment;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.PrefsUtils;

import com.google.android.gms.analytics.GoogleAnalytics;

import de.timroes.android.listview.EnhancedListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Home, promos, events, general information, the shopping list, the drawer and analytics. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    @Rule public final Centre centre = new Centre();

    @Test
    public void drawerOpensEveryPageUnderItsTitleAndExtraPageOpensOne() {
        MainActivity activity = centre.startSynced();
        // The page classes in drawer order: index i of this array must be drawer item i, and the
        // action bar title must then equal that item's label.
        Class<?>[] pages = {HomeFragment.class, StoreListFragment.class, StoreMapFragment.class,
                FavoritesFragment.class, InformationListFragment.class, PoiListFragment.class,
                ParkingMapFragment.class, PromoListFragment.class, EventListFragment.class,
                ShoppingListFragment.class, FeedbackFragment.class};
        ListView drawer = activity.findViewById(R.id.navigation_drawer);
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], Centre.openPage(activity, i).getClass());
            assertEquals(drawer.getAdapter().getItem(i), activity.getActionBar().getTitle());
        }

        // EXTRA_PAGE opens MainActivity straight on a page; 7 is the promotions list.
        MainActivity promos = centre.launch(MainActivity.class,
                new Intent(activity, MainActivity.class).putExtra(MainActivity.EXTRA_PAGE, 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(promos.getFragmentManager().findFragmentById(R.id.container) instanceof PromoListFragment);
        assertEquals("Promotions", promos.getActionBar().getTitle());
    }

    @Test
    public void homeShowsItsSectionsOnlyWhenFilledAndOpensEventsAndStores() {
        // With requests held, every home section and the refresh action are absent; once released
        // and the sync has stored a time, all nine sections show.
        centre.holdRequests();
        MainActivity activity = centre.launch(MainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        int[] sections = {R.id.image, R.id.events_current_title, R.id.events_current, R.id.events_next_title,
                R.id.events_next, R.id.stores_title, R.id.stores, R.id.polls_title, R.id.polls};
        for (int id : sections) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // No refresh action appears, before or after the sync.
        assertNull(activity.findViewById(R.id.action_refresh));

        centre.releaseRequests();
        Centre.waitFor(() -> PrefsUtils.getLastSync() != 0);
        for (int id : sections) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        ImageView snippet = activity.findViewById(R.id.image);
        // The header image loads after the sync, so the test waits for it.
        MapsTest.await(() -> snippet.getDrawable() != null);
        // Each title counts its rows in singular wording: one event of each kind, one store and
        // one poll in the synced data.
        assertEquals("1 current event", text(activity, R.id.events_current_title));
        assertEquals("Summer fair|", rows(activity.findViewById(R.id.events_current)));
        assertEquals("1 upcoming event", text(activity, R.id.events_next_title));
        assertEquals("Winter fair|", rows(activity.findViewById(R.id.events_next)));
        assertEquals("1 new store", text(activity, R.id.stores_title));
        assertEquals("Alpha Shoes|", rows(activity.findViewById(R.id.stores)));
        assertEquals("1 poll", text(activity, R.id.polls_title));
        assertNull(activity.findViewById(R.id.action_refresh));

        ((ViewGroup) activity.findViewById(R.id.events_next)).getChildAt(0).performClick();
        // Clicking a row starts the matching detail page, checked by launching the recorded intent
        // and reading its title.
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("Winter fair", text(centre.launch(EventDetailActivity.class, event), R.id.title));
        ((ViewGroup) activity.findViewById(R.id.stores)).getChildAt(0).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("Alpha Shoes", text(centre.launch(StoreDetailActivity.class, store), R.id.name));
    }

    /** The next events are those right after an active one, or a first one, in the data's order. */
    @Test
    public void homeNextEventsFollowAnActiveOne() {
        centre.holdRequests();
        MainActivity activity = centre.launch(MainActivity.class, new Intent());
        HomeFragment home = (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // Worked case with times a day apart: A and D span the present and are current; B follows
        // A and E follows D, so they are next, while C follows B, which is not active, and is left
        // out.
        long day = 86400000L;
        List<Event> events = List.of(event("A", -day, day), event("B", day, 2 * day), event("C", 2 * day, 3 * day),
                event("D", -day, 2 * day), event("E", 3 * day, 4 * day));
        home.onEventsAvailableEvent(DataManager.getInstance().new EventsAvailableEvent(events));
        assertEquals("A|D|", rows(activity.findViewById(R.id.events_current)));
        assertEquals("B|E|", rows(activity.findViewById(R.id.events_next)));

        // With neither B nor C active, the current section hides and only B, as the first event,
        // is next.
        home.onEventsAvailableEvent(DataManager.getInstance().new EventsAvailableEvent(List.of(events.get(1), events.get(2))));
        assertEquals(View.GONE, activity.findViewById(R.id.events_current).getVisibility());
        assertEquals("B|", rows(activity.findViewById(R.id.events_next)));
    }

    @Test
    public void promosShowTheUnexpiredOnesAndTheirStore() {
        MainActivity activity = centre.startSynced();
        Centre.openPage(activity, 7);
        ListView list = activity.findViewById(android.R.id.list);
        // The list holds one row: the promo's name and its expiry as an "until" date.
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Half price", text(row, android.R.id.text1));
        assertEquals("until 01/01/2099", text(row, android.R.id.text2));

        list.performItemClick(row, 0, 0);
        Activity promo = centre.launch(PromoDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Half price|All shoes|Only this week|until 01/01/2099|Alpha Shoes", text(promo, R.id.title)
                + "|" + text(promo, R.id.description_short) + "|" + text(promo, R.id.description_long)
                + "|" + text(promo, R.id.date) + "|" + text(promo, R.id.store));
        // The store line opens that store's detail page.
        promo.findViewById(R.id.store).performClick();
        assertEquals(StoreDetailActivity.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());

        // A promo with only an id, store id, name and expiry hides the short description and the
        // wrappers of the long description and the store.
        PromoDetailActivity.start(activity, DataManager.GSON.fromJson(
                "{\"Id\":3,\"StoreId\":\"99\",\"Name\":\"Mystery\",\"ExpiryDate\":\"2099-01-01T00:00:00\"}", be.briravan.data.model.Promo.class));
        Activity bare = centre.launch(PromoDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        for (int id : new int[]{R.id.description_short, R.id.description_long_wrapper, R.id.store_wrapper}) {
            assertEquals(View.GONE, bare.findViewById(id).getVisibility());
        }
    }

    @Test
    public void eventsListWithDatesAndIconsOpensTheEvent() {
        MainActivity activity = centre.startSynced();
        Centre.openPage(activity, 8);
        ListView list = activity.findViewById(android.R.id.list);
        // Two events; the first shows its start and end dates and an icon that loads
        // asynchronously, the second hides its icon view.
        assertEquals(2, list.getCount());
        View fair = list.getAdapter().getView(0, null, list);
        assertEquals("Summer fair", text(fair, android.R.id.text1));
        assertEquals("01/01/2020 - 01/01/2099", text(fair, android.R.id.text2));
        ImageView icon = fair.findViewById(android.R.id.icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        MapsTest.await(() -> icon.getDrawable() != null);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(android.R.id.icon).getVisibility());
        // An event built with equal times shows a single date, today's in Utils.DATE_FORMAT,
        // instead of a start - end range.
        EventsAdapter oneDay = new EventsAdapter(activity, 0);
        oneDay.add(event("Market", 0, 0));
        assertEquals(be.briravan.util.Utils.DATE_FORMAT.format(new Date()), text(oneDay.getView(0, null, list), android.R.id.text2));

        list.performItemClick(fair, 0, 0);
        Activity detail = centre.launch(EventDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Summer fair|01/01/2020 - 01/01/2099|Music all day", text(detail, R.id.title) + "|"
                + text(detail, R.id.date) + "|" + text(detail, R.id.description_long));
    }

    /**
     * UpRecorder, from StoresTest, keeps the intent that up navigation sends in sIntent, read at
     * the end of this test.
     */
    @Test
    @Config(shadows = StoresTest.UpRecorder.class)
    public void generalInformationOpensItsSevenSections() {
        // Before the first sync the info desk page hides its map link.
        centre.holdRequests();
        MainActivity activity = centre.launch(MainActivity.class, new Intent());
        InformationDetailActivity.start(activity, InformationDetailActivity.SECTION_INFO_DESK, R.string.info_desk);
        Activity noPoi = centre.launch(InformationDetailActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, noPoi.findViewById(R.id.info_link).getVisibility());
        centre.releaseRequests();
        Centre.waitFor(() -> PrefsUtils.getLastSync() != 0);

        // The information list is opened from drawer index 4 and its seven rows are opened in
        // order, each activity kept in sections at its row index.
        ListView list = (ListView) Centre.openPage(activity, 4).getView();
        String[] titles = {"Opening hours", "Contact", "Car park", "Baby corner", "Info desk", "Signposting", "Vacancies"};
        List<Activity> sections = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], text(row, android.R.id.text1));
            list.performItemClick(row, i, i);
            sections.add(centre.launch(InformationDetailActivity.class, shadowOf(activity).getNextStartedActivity()));
            assertEquals(titles[i], sections.get(i).getTitle().toString());
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Opening hours: each day row has a day and an hours view, the second row reads Closed,
        // and a free note follows in R.id.text.
        ViewGroup days = sections.get(0).findViewById(android.R.id.list);
        assertEquals("Monday 10:00 - 20:00|Sunday Closed|", text(days.getChildAt(0), R.id.day) + " "
                + text(days.getChildAt(0), R.id.hours) + "|" + text(days.getChildAt(1), R.id.day) + " "
                + text(days.getChildAt(1), R.id.hours) + "|");
        assertEquals("Open late on Fridays", text(sections.get(0), R.id.text));

        // Contact: each of six views fires an intent, recorded as action and URI scheme: address
        // and delijn open http pages, email composes through mailto, and the three numbers dial.
        Activity contact = sections.get(1);
        StringBuilder opened = new StringBuilder();
        for (int id : new int[]{R.id.address, R.id.email, R.id.delijn, R.id.telephone, R.id.after_closing, R.id.telephone_main}) {
            contact.findViewById(id).performClick();
            Intent intent = shadowOf(contact).getNextStartedActivity();
            opened.append(intent.getAction()).append(' ').append(intent.getData().getScheme()).append('|');
        }
        assertEquals("android.intent.action.VIEW http|android.intent.action.SENDTO mailto|android.intent.action.VIEW http|"
                + "android.intent.action.DIAL tel|android.intent.action.DIAL tel|android.intent.action.DIAL tel|", opened.toString());

        for (int i = 2; i < titles.length; i++) {
            assertEquals(titles[i], text(sections.get(i), R.id.info_title));
            assertFalse(text(sections.get(i), R.id.info_text).isEmpty());
            // i is compared with the SECTION_ constants, so this holds only while the list order
            // matches those values; only the baby corner and the info desk show the map link.
            boolean poi = i == InformationDetailActivity.SECTION_BABYCORNER || i == InformationDetailActivity.SECTION_INFO_DESK;
            assertEquals(poi ? View.VISIBLE : View.GONE, sections.get(i).findViewById(R.id.info_link).getVisibility());
        }

        // Up from the last section lands on MainActivity with the information list, checked by
        // launching the intent UpRecorder kept.
        shadowOf(sections.get(6)).clickMenuItem(android.R.id.home);
        MainActivity up = centre.launch(MainActivity.class, StoresTest.UpRecorder.sIntent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(up.getFragmentManager().findFragmentById(R.id.container) instanceof InformationListFragment);
    }

    @Test
    public void shoppingListAddsTogglesEditsDeletesWithUndoAndKeepsItems() throws Exception {
        MainActivity activity = centre.startSynced();
        Centre.openPage(activity, 9);
        EnhancedListView list = activity.findViewById(android.R.id.list);
        // The empty view shows while the list has no items.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());

        // The add action opens an AlertDialog whose view is the text field.
        shadowOf(activity).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        EditText field = (EditText) shadowOf(dialog).getView();
        // Save stays disabled for empty and whitespace-only text and enables for " milk ".
        assertFalse(save.isEnabled());
        field.setText("   ");
        assertFalse(save.isEnabled());
        field.setText(" milk ");
        assertTrue(save.isEnabled());
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 5 ms pause keeps the two adds apart in time; the rows then list bread, added later,
        // before milk.
        Thread.sleep(5);
        addItem(activity, "bread");
        assertEquals("bread|milk|", rows(list));

        // Clicking row 1 (milk) marks it done, and it is the last item of the stored set, whose
        // order matches the rows.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(PrefsUtils.getShoppingList().items.last().done);

        // A long click edits in place: the dialog opens with the row's text, and saving replaces
        // bread with butter in the same position.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field = (EditText) shadowOf(dialog).getView();
        assertEquals("bread", field.getText().toString());
        field.setText("butter");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("butter|milk|", rows(list));

        // delete(0) removes butter; after 2 s of looper time the row and the stored item are gone,
        // yet the undo button in the popup still brings it back in its old place.
        list.delete(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("milk|", rows(list));
        assertEquals(1, PrefsUtils.getShoppingList().items.size());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(de.timroes.android.listview.R.id.undo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("butter|milk|", rows(list));

        // The stored state ends as butter and milk, with + marking milk as done.
        StringBuilder kept = new StringBuilder();
        for (ShoppingItem item : PrefsUtils.getShoppingList().items) {
            kept.append(item.text).append(item.done ? "+" : "").append('|');
        }
        assertEquals("butter|milk+|", kept.toString());
    }

    @Test
    public void analyticsSendsPageViewsAndEventsButNoEmptyPage() throws Exception {
        // In dry run the tracker logs each hit instead of sending it, which is what hits() reads.
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
        // a new tracker, as in a new process: the one the other tests used has spent its hit rate
        Field tracker = AnalyticsUtils.class.getDeclaredField("sTracker");
        tracker.setAccessible(true);
        tracker.set(null, null);
        MainActivity activity = centre.startSynced();
        Centre.openPage(activity, 7);
        // An empty page name and a row click with a null view: the first must send nothing, the
        // second sends the promo_chosen event labelled with the promo's name.
        AnalyticsUtils.trackPageView("");
        ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0);

        // Hits arrive asynchronously; once three appear, exactly three are expected: the home and
        // promos screen views, the first carrying the tracking id from resources, then the event.
        Centre.waitFor(() -> hits().size() >= 3);
        List<String> hits = hits();
        assertEquals(3, hits.size());
        assertTrue(hits.get(0), hits.get(0).contains("cd=home") && hits.get(0).contains("t=screenview"));
        assertTrue(hits.get(0), hits.get(0).contains("tid=" + activity.getString(R.string.ga_tracking_id)));
        assertTrue(hits.get(1), hits.get(1).contains("cd=promos") && hits.get(1).contains("t=screenview"));
        assertTrue(hits.get(2), hits.get(2).contains("ea=promo_chosen, ec=ui_action, el=Half price, ev=0"));
    }

    /** What the analytics tracker, in dry run, logs it would have sent. */
    private static List<String> hits() {
        // Keeps the GAv4 log lines that start with the dry-run prefix, in log order, so index 0 is
        // the first hit.
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            if (item.msg.startsWith("Dry run enabled. Would have sent hit")) {
                hits.add(item.msg);
            }
        }
        return hits;
    }

    /**
     * Unlike the first add in the shopping test, this checks nothing about the save button.
     */
    private static void addItem(Activity activity, String text) {
        shadowOf(activity).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first line of each row in a section or list. */
    private static String rows(ViewGroup rows) {
        // Reads android.R.id.text1 of each direct child through Centre.text.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            sb.append(text(rows.getChildAt(i), android.R.id.text1)).append('|');
        }
        return sb.toString();
    }
}
