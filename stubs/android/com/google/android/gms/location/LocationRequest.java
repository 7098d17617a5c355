// Stand-in for the old Google Play services LocationRequest (not served by any registry): only the members this app calls.
package com.google.android.gms.location;

/**
 * How often and how precisely location fixes are wanted. Setters return this so calls can chain.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // Defaults: balanced power (102), one fix an hour, at most one every ten minutes.
    private int mPriority = 102;
    private long mInterval = 60 * 60 * 1000L;
    private long mFastestInterval = 10 * 60 * 1000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    /**
     * Any value is accepted here; the real setInterval throws IllegalArgumentException for a
     * negative interval.
     */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
