/*
 * Exercises each job that talks to the server through the screen that triggers it: first sync and
 * saving, when a sync is due, favouring a store, answering a poll, sending feedback, and a refused
 * request. The Centre rule can hold and release requests, so a test can look at the screen before
 * an answer and then wait, through Centre.waitFor, for a side effect such as a non-zero last-sync
 * time or a dialog. The server keeps favourites, answers and feedback per device id, and the tests
 * read these back alongside what PrefsUtils saved.
 */
package be.briravan.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import be.briravan.Centre;
import be.briravan.R;
import be.briravan.data.model.Poll;
import be.briravan.data.model.Store;
import be.briravan.data.model.SyncResponse;
import be.briravan.otto.BusProvider;
import be.briravan.ui.activity.MainActivity;
import be.briravan.ui.activity.StoreDetailActivity;
import be.briravan.ui.fragment.FeedbackFragment;
import be.briravan.ui.fragment.HomeFragment;
import be.briravan.util.PrefsUtils;

import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The jobs that talk to the centre's server, each through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    @Rule public final Centre centre = new Centre();

    @Test
    public void firstStartReplacesTheDefaultDataSavesItAndShowsItOnTheOpenPage() {
        List<Thread> threads = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe public void onStores(DataManager.StoresAvailableEvent event) {
                threads.add(Thread.currentThread());
            }
        };
        centre.holdRequests();
        MainActivity activity = centre.launch(MainActivity.class,
                RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("be.briravan"));
        View progress = activity.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        View stores = activity.findViewById(R.id.stores);
        assertEquals(View.GONE, stores.getVisibility());
        // Otto hands a newly registered subscriber the current value of any producer for the event
        // at once. The list is cleared so it keeps only what the sync posts.
        BusProvider.getInstance().register(listener);
        threads.clear();

        centre.releaseRequests();
        Centre.waitFor(() -> PrefsUtils.getLastSync() != 0);
        BusProvider.getInstance().unregister(listener);

        // After the sync the progress is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // Exactly one StoresAvailableEvent is posted, and it arrives on the main thread.
        assertEquals(List.of(Looper.getMainLooper().getThread()), threads);
        assertEquals(View.VISIBLE, stores.getVisibility());
        assertEquals("Alpha Shoes", ((TextView) ((ViewGroup) stores).getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        DataManager synced = DataManager.getInstance();
        assertEquals("floor0", synced.getFloorPlans().get(0).baseImage);
        for (String plan : Centre.PLANS) {
            // Every plan named in Centre.PLANS must be saved under the app's files directory and
            // must not be empty.
            File file = new File(activity.getFilesDir(), plan);
            assertTrue(plan, file.length() > 0);
        }

        // what a restart reads back
        SyncResponse read = PrefsUtils.getData().syncResponse;
        assertEquals(3, read.stores.size());
        // Timestamps and poll show and hide dates must survive being saved and read back.
        assertEquals(synced.produceInfo().general.timestamp, read.general.timestamp);
        Poll poll = synced.producePolls().polls.iterator().next();
        assertEquals(poll.showDate, read.polls.get(0).showDate);
        assertEquals(poll.hideDate, read.polls.get(0).hideDate);

        // a plan the server fails to send leaves no file, so the next sync fetches it
        File plan = new File(activity.getFilesDir(), "floor1");
        File served = new File(centre.images, "floor1.png");
        File away = new File(centre.images, "away.png");
        // Renaming the served image makes the server fail for floor1, and deleting the local copy
        // makes the sync fetch it again.
        assertTrue(served.renameTo(away) && plan.delete());
        sync();
        assertFalse(plan.exists());
        assertTrue(away.renameTo(served));
        sync();
        assertTrue(plan.length() > 0);
    }

    private static void sync() {
        // Resetting to 0 first means the wait below ends only when this sync stores a new time.
        PrefsUtils.setLastSync(0);
        DataManager.getInstance().loadData();
        Centre.waitFor(() -> PrefsUtils.getLastSync() != 0);
    }

    @Test
    public void syncIsDueAfterADayOrWhenTheLanguageChanges() {
        centre.startSynced();
        DataManager data = DataManager.getInstance();
        long hour = 60 * 60 * 1000;
        PrefsUtils.setLastSync(System.currentTimeMillis() - 23 * hour);
        // At 23 hours a sync is not due yet and at 25 hours it is, so the limit lies between them,
        // at about a day.
        assertFalse(data.shouldSyncData());
        PrefsUtils.setLastSync(System.currentTimeMillis() - 25 * hour);
        assertTrue(data.shouldSyncData());

        PrefsUtils.setLastSync(System.currentTimeMillis());
        Locale before = Locale.getDefault();
        try {
            // The last sync was made in the default language, so switching to French makes a sync
            // due at once.
            Locale.setDefault(Locale.FRENCH);
            assertTrue(data.shouldSyncData());
        } finally {
            // The default locale is JVM-wide, so it is restored even on failure to keep it from
            // leaking into later tests.
            Locale.setDefault(before);
        }
    }

    @Test
    public void favouriteAndUnfavouriteFromTheStoreDetail() {
        MainActivity main = centre.startSynced();
        StoreDetailActivity.start(main, DataManager.getInstance().getStore("10"));
        Activity detail = centre.launch(StoreDetailActivity.class, shadowOf(main).getNextStartedActivity());
        View favorite = detail.findViewById(R.id.favorite);
        View unfavorite = detail.findViewById(R.id.unfavorite);
        TextView count = (TextView) detail.findViewById(R.id.num_favorites);
        assertEquals("0", count.getText().toString());

        favorite.performClick();
        // The share dialog appears only after the server's answer, so it marks the point where the
        // favourite is done.
        Centre.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(centre.server.isFavorite(Centre.deviceId(), "10"));
        assertEquals(View.GONE, favorite.getVisibility());
        assertEquals(View.VISIBLE, unfavorite.getVisibility());
        assertEquals("1", count.getText().toString());
        // stores.first() is Alpha Shoes, store 10, because the saved stores form a sorted set in
        // which it sorts first.
        assertTrue(PrefsUtils.getData().syncResponse.stores.first().isFavorite());
        assertEquals(detail.getString(R.string.share_store_question, "Alpha Shoes"), message(ShadowDialog.getLatestDialog()));

        unfavorite.performClick();
        // Unfavouring is awaited through the count returning to 0 rather than through a dialog.
        Centre.waitFor(() -> "0".equals(count.getText().toString()));
        assertFalse(centre.server.isFavorite(Centre.deviceId(), "10"));
        assertEquals(View.VISIBLE, favorite.getVisibility());
        assertEquals(View.GONE, unfavorite.getVisibility());
        assertFalse(PrefsUtils.getData().syncResponse.stores.first().isFavorite());
    }

    @Test
    public void answeringAPollOnHomeIsRecordedSavedAndOffersToShare() {
        MainActivity activity = centre.startSynced();
        RadioGroup answers = (RadioGroup) activity.findViewById(R.id.polls).findViewById(R.id.answers);
        answers.getChildAt(0).performClick();

        Centre.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The server has recorded this device's answer to poll 5, and the saved poll marks only
        // the first answer as selected.
        assertEquals("51", centre.server.getAnswer(Centre.deviceId(), "5"));
        Poll saved = PrefsUtils.getData().syncResponse.polls.get(0);
        assertTrue(saved.answers.get(0).isSelected());
        assertFalse(saved.answers.get(1).isSelected());
        assertEquals(activity.getString(R.string.share_poll_question), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void feedbackIsSentThenThanksHomeAndTheShareOfferWithTheStars() {
        MainActivity activity = centre.startSynced();
        FeedbackFragment page = (FeedbackFragment) Centre.openPage(activity, 10);
        ((EditText) page.getView().findViewById(R.id.feedback_text)).setText("More benches");
        ((RatingBar) page.getView().findViewById(R.id.rating)).setRating(4);
        shadowOf(activity).clickMenuItem(R.id.action_send);

        Centre.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        JsonObject sent = centre.server.getFeedback(Centre.deviceId()).get(0);
        assertEquals("More benches", sent.get("Text").getAsString());
        // The feedback reaches the server as JSON with the text under Text and the rating under
        // NrOfStars.
        assertEquals(4, sent.get("NrOfStars").getAsInt());
        assertEquals(activity.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals(activity.getString(R.string.share_feedback_question, 4), message(ShadowDialog.getLatestDialog()));

        // a send that fails is not thanked: the page stays for another try
        Centre.openPage(activity, 10);
        // With the server stopped, the next send fails.
        centre.server.stop();
        shadowOf(activity).clickMenuItem(R.id.action_send);
        View progress = activity.findViewById(R.id.progress);
        Centre.waitFor(() -> progress.getVisibility() == View.INVISIBLE);
        // The one toast counted is the earlier thanks, so the failed send shows no toast of its
        // own.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof FeedbackFragment);
    }

    @Test
    public void aRefusingServerLeavesTheDataAndHidesTheProgress() {
        MainActivity main = centre.startSynced();
        // The saved data is compared as JSON text before and after, so any change caused by the
        // refusal would show.
        String before = DataManager.GSON.toJson(PrefsUtils.getData());
        // A store built from JSON with only an Id and a Name, with an Id the server's stores do
        // not include.
        Store unknown = DataManager.GSON.fromJson("{\"Id\":\"99\",\"Name\":\"Gone\"}", Store.class);
        StoreDetailActivity.start(main, unknown);
        Activity detail = centre.launch(StoreDetailActivity.class, shadowOf(main).getNextStartedActivity());
        View progress = main.findViewById(R.id.progress);

        detail.findViewById(R.id.favorite).performClick();
        // The progress belongs to MainActivity, not to the detail screen, and shows while the
        // request runs.
        assertEquals(View.VISIBLE, progress.getVisibility());
        Centre.waitFor(() -> progress.getVisibility() == View.INVISIBLE);

        assertEquals(before, DataManager.GSON.toJson(PrefsUtils.getData()));
        assertNull(DataManager.getInstance().getStore("99"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.favorite).getVisibility());
        // No share dialog, so the refusal is not treated as a success.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static String message(Dialog dialog) {
        // Reads the message TextView the dialog shows under the framework id android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
