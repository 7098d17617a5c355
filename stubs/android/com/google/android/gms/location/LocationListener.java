// Stand-in for the old Google Play services LocationListener (not served by any registry): only the members this app calls.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
