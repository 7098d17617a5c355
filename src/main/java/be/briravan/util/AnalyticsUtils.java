/*
 * Sends screen-view and event hits to Google Analytics through one lazily created Tracker that
 * every call shares. The nested interfaces hold the string constants that callers pass as page
 * names, event categories and event actions. The tracker is built from the context stored by
 * PrefsUtils, so PrefsUtils.initialize must run before the first hit. Failures while building the
 * tracker or sending a hit are printed and swallowed, so tracking exceptions do not reach the
 * caller.
 */
package be.briravan.util;

import android.content.Context;
import android.text.TextUtils;

import be.briravan.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsUtils {

    public interface Pages {
        String HOME = "home";
        String GENERAL = "general";
        String MAP = "map";
        String FAVORITES = "favorites";
        String STORE = "store";
        String STORES = "stores";
        String POI = "poi";
        String VOUCHERS = "vouchers";
        String PROMO = "promo";
        String PROMOS = "promos";
        String EVENT = "event";
        String EVENTS = "events";
        String FEEDBACK = "feedback";
        String PARKING = "parking";
        String GENERAL_OPENING_HOURS = "general_opening_hours";
        String BRANCHES = "branches";
        String GROCERY = "grocery";
    }

    public interface EventCategories {
        String UI_ACTION = "ui_action";
    }

    public interface EventActions {
        String STORE_CHOSEN = "store_chosen";
        String STORE_CHOSEN_FROM_HOME = "store_chosen_from_home";
        String STORE_CHOSEN_FROM_MAP = "store_chosen_from_map";
        String POI_CHOSEN = "poi_chosen";
        String PROMO_CHOSEN = "promo_chosen";
        String EVENT_CHOSEN = "event_chosen";
        String EVENT_CHOSEN_FROM_HOME = "event_chosen_from_home";
        String BRANCH_CHOSEN = "branche_chosen";
        String ENTRANCE_CHOSEN = "entrance_chosen";
        String FAVORITE_CHOSEN = "favorite_chosen";
        String FAVORITE_SHARED = "favorite_store_shared_on_social_media";
    }

    /**
     * Shared by all hits; null until the first getTracker call creates it.
     */
    private static Tracker sTracker;

    static Tracker getTracker() {
        // Created on first use with the tracking id string resource; a null context from
        // PrefsUtils makes this throw, which both track methods catch.
        if( sTracker == null ) {
            Context context = PrefsUtils.getContext();
            sTracker = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.ga_tracking_id));
        }
        return sTracker;
    }

    public static void trackPageView(String page) {
        // Null or empty page names are skipped without sending anything.
        if( !TextUtils.isEmpty(page) ) {
            try {
                Tracker tracker = getTracker();
                // The screen name stays set on the shared tracker, so later event hits also carry
                // the last page viewed.
                tracker.setScreenName(page);
                tracker.send(new HitBuilders.AppViewBuilder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike trackPageView, this sends even when category, action or label is null or empty.
     */
    public static void trackEvent(String category, String action, String label, long value) {
        try {
            Tracker tracker = getTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
