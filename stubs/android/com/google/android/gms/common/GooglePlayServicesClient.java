// Stand-in for the old Google Play services client interface (not served by any registry): only the members this app calls.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * A client that connects to a service and reports the outcome to its callbacks.
 */
public interface GooglePlayServicesClient {

    void connect();

    void disconnect();

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
