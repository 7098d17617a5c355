/*
 * The first getInstance call reads the id from its preferences file or creates and stores one;
 * every later call returns that same object.
 */
package be.briravan.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on first use and kept in its own preferences, so it stays the same for this
 * install.
 */
public class UniqueId {

    private static final String PREFS_NAME = "unique_id";
    private static final String KEY_ID = "id";

    private static UniqueId sInstance;

    /**
     * Fixed for the life of the object; toString returns it.
     */
    private final String mId;

    private UniqueId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; mId is set regardless, so this process uses the new
            // id even before the write finishes.
            prefs.edit().putString(KEY_ID, id).apply();
        }
        mId = id;
    }

    /**
     * Synchronized so two first calls cannot make two different ids; only the first call's context
     * is used, later ones are ignored.
     */
    public static synchronized UniqueId getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UniqueId(context);
        }
        return sInstance;
    }

    @Override
    public String toString() {
        return mId;
    }
}
