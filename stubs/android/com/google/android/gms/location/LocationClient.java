// Stand-in for the old Google Play services LocationClient (not served by any registry): only the members this app calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Location client backed by the platform LocationManager: connecting always succeeds, and each
 * listener gets the GPS provider's fixes until it is removed or the client disconnects.
 */
public class LocationClient implements GooglePlayServicesClient {

    private final Context mContext;
    private final ConnectionCallbacks mCallbacks;
    /**
     * Stored but never called, so no connection failure reaches it, as one can with the real
     * client.
     */
    private final OnConnectionFailedListener mFailedListener;

    private boolean mConnected;
    private final Map<LocationListener, Forwarder> mForwarders = new HashMap<>();

    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mContext = context;
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    /**
     * Reports onConnected(null) right away; does nothing when already connected.
     */
    @Override
    public void connect() {
        if (mConnected) return;
        mConnected = true;
        // Called before connect() returns, whereas the real client connects in the background and
        // calls back later.
        mCallbacks.onConnected(null);
    }

    /**
     * Stops every requested update. Like the original, an explicit disconnect does not call
     * onDisconnected.
     */
    @Override
    public void disconnect() {
        for (LocationListener listener : new ArrayList<>(mForwarders.keySet())) {
            removeLocationUpdates(listener);
        }
        mConnected = false;
    }

    /**
     * Registers with the GPS provider (the request's interval as minimum time, no minimum
     * distance, fixes on the main looper). Requesting again for the same listener replaces the
     * earlier registration. Without location permission nothing is reported.
     */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        // No connected check here; the real client throws IllegalStateException when updates are
        // requested before connecting.
        removeLocationUpdates(listener);
        LocationManager manager = getLocationManager();
        if (manager == null) return;
        Forwarder forwarder = new Forwarder(listener);
        try {
            // Only the interval reaches the platform, over GPS alone; the real fused provider also
            // honours priority and fastest interval.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f,
                    forwarder, Looper.getMainLooper());
            mForwarders.put(listener, forwarder);
        } catch (SecurityException e) {
            // No permission: report nothing.
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        Forwarder forwarder = mForwarders.remove(listener);
        if (forwarder == null) return;
        forwarder.mActive = false;
        LocationManager manager = getLocationManager();
        if (manager != null) {
            manager.removeUpdates(forwarder);
        }
    }

    private LocationManager getLocationManager() {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Passes platform fixes on to one app listener; fixes still queued after removal are dropped.
     */
    private static class Forwarder implements android.location.LocationListener {
        private final LocationListener mListener;
        private boolean mActive = true;

        Forwarder(LocationListener listener) {
            mListener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (mActive) {
                mListener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
