/*
 * Persists app state in the default SharedPreferences: the synced data model and the shopping list
 * as Gson JSON, the last sync time, the user's entrance with the time it was saved, and a
 * parking-info flag. initialize must be called with the Application before any other method,
 * because every read and write goes through the static context it stores, which AnalyticsUtils
 * also uses. Getters fall back to defaults when a key is missing, and every write uses apply, so
 * it is queued rather than committed at once.
 */
package be.briravan.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Model;
import be.briravan.data.model.ShoppingList;
import be.briravan.data.model.SyncResponse;

import hugo.weaving.DebugLog;

public class PrefsUtils {

    /**
     * Set only by initialize; null before that, so getPrefs cannot work yet.
     */
    private static Context CONTEXT;

    /**
     * Stored-format versions; VER_NONE is what initialize reads when no version key exists yet.
     */
    private static final int VER_NONE = 0;
    private static final int VER_LAUNCH = 1;
    private static final int PREFS_VERSION = VER_LAUNCH;

    private PrefsUtils() {
    }

    private static final String KEY_PREFS_VERSION = "prefs_version";

    private static final String KEY_DATA = "data";
    private static final String KEY_LAST_SYNC = "last_sync";
    private static final String KEY_SHOPPING_LIST = "shopping_list";
    private static final String KEY_MY_ENTRANCE_NUMBER = "my_entrance_number";
    private static final String KEY_MY_ENTRANCE_DATE = "my_entrance_date";
    private static final String KEY_PARKING_INFO_SEEN = "parking_info_seen";

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(CONTEXT);
    }

    public static Context getContext() {
        return CONTEXT;
    }

    public static void initialize(Application application) {
        CONTEXT = application;
        int oldVersion = getPrefs().getInt(KEY_PREFS_VERSION, VER_NONE);
        // VER_NONE is raised to VER_LAUNCH and falls through, so a fresh install is stamped as
        // version 1; an unknown version is written back unchanged.
        switch (oldVersion) {
            case VER_NONE:
                //noinspection fallthrough
                oldVersion = VER_LAUNCH;
            case VER_LAUNCH:
                break;
            default:
                break;
        }
        getPrefs().edit().putInt(KEY_PREFS_VERSION, oldVersion).apply();
    }

    private static boolean contains(String key) {
        return getPrefs().contains(key);
    }

    @DebugLog
    public static Model getData() {
        String json = getPrefs().getString(KEY_DATA, null);
        Model model;
        // A missing or empty entry means nothing has been saved yet, so the model is built from
        // the bundled default JSON resource instead.
        if( TextUtils.isEmpty(json) ) {
            model = new Model();
            model.syncResponse = DataManager.GSON.fromJson(Utils.readTextFromResource(CONTEXT, R.raw.data_default), SyncResponse.class);
            // do not show event snippet on first run
            model.syncResponse.general.eventSnippet = null;
        } else {
            // Otherwise the stored model is deserialized on its own; the default data is not
            // merged in.
            model = DataManager.GSON.fromJson(json, Model.class);
        }
        return model;
    }

    @DebugLog
    public static void setData(Model data) {
        String json = DataManager.GSON.toJson(data);
        getPrefs().edit().putString(KEY_DATA, json).apply();
    }

    public static long getLastSync() {
        // 0 when no sync has been recorded.
        return getPrefs().getLong(KEY_LAST_SYNC, 0);
    }

    @DebugLog
    public static void setLastSync(long data) {
        getPrefs().edit().putLong(KEY_LAST_SYNC, data).apply();
    }

    @DebugLog
    public static ShoppingList getShoppingList() {
        String json = getPrefs().getString(KEY_SHOPPING_LIST, null);
        // Returns a new empty list rather than null when nothing is stored.
        return TextUtils.isEmpty(json) ? new ShoppingList() : DataManager.GSON.fromJson(json, ShoppingList.class);
    }

    @DebugLog
    public static void setShoppingList(ShoppingList data) {
        String json = DataManager.GSON.toJson(data);
        getPrefs().edit().putString(KEY_SHOPPING_LIST, json).apply();
    }

    @DebugLog
    public static void setMyEntrance(String entrance) {
        getPrefs().edit().putString(KEY_MY_ENTRANCE_NUMBER, entrance).apply();
        // getMyEntrance checks this save time, so both keys are written on each call.
        getPrefs().edit().putLong(KEY_MY_ENTRANCE_DATE, System.currentTimeMillis()).apply();
    }

    public static String getMyEntrance() {
        // Returns the entrance only within 12 hours of the last save: 12 * HOUR_IN_MILLIS is
        // 43,200,000 ms, so a save 43,000,000 ms ago is returned and one 43,300,000 ms ago gives
        // null; with no saved time the default 0 makes the gap far larger, giving null.
        return System.currentTimeMillis() - getPrefs().getLong(KEY_MY_ENTRANCE_DATE, 0) <= DateUtils.HOUR_IN_MILLIS * 12 ? getPrefs().getString(KEY_MY_ENTRANCE_NUMBER, null) : null;
    }

    public static boolean getParkingInfoSeen() {
        // false until setParkingInfoSeen stores true.
        return getPrefs().getBoolean(KEY_PARKING_INFO_SEEN, false);
    }

    public static void setParkingInfoSeen(boolean seen) {
        getPrefs().edit().putBoolean(KEY_PARKING_INFO_SEEN, seen).apply();
    }
}
