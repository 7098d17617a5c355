/*
 * Abstract base for the map screens, which shows the user's position and lets the user switch
 * floors. onViewCreated builds the LocationClient. When the user has enabled location in
 * DataManager, onResume connects the client and onPause disconnects it. After it connects, updates
 * flow through onLocationChanged into the MapView. A connection failure with a resolution starts a
 * Play services screen, and a RESULT_OK reply for that request reconnects. Subclasses supply the
 * floor count, can veto floor changes, and switch floors through selectFloor.
 */
package be.briravan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.ui.view.MapView;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.Utils;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public abstract class MapFragment extends TopLevelFragment implements GooglePlayServicesClient.ConnectionCallbacks,
                                                                      GooglePlayServicesClient.OnConnectionFailedListener,
                                                                      LocationListener {

    /**
     * Request code that ties the Play services resolution screen to the branch in
     * onActivityResult.
     */
    private static final int REQUEST_FIX_PLAYSERVICES = 1;

    @InjectView(R.id.floor) ImageView mFloor;
    @InjectView(R.id.map) MapView mMap;

    private LocationClient mLocationClient;
    private LocationRequest mLocationRequest;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment serves as both the connection callback and the failure listener. onResume
        // uses this client, so it must exist before the first resume, which is why it is created
        // here.
        mLocationClient = new LocationClient(getActivity(), this, this);
    }


    @Override
    protected String getTitle() {
        return getString(R.string.map);
    }


    @Override
    protected String getAnalyticsScreen() {
        return AnalyticsUtils.Pages.MAP;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Connect and disconnect check the same DataManager flag, so the client is paired with the
        // fragment's resumed state only while that flag stays unchanged.
        if (DataManager.getInstance().isUserLocationEnabled()) {
            mLocationClient.connect();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (DataManager.getInstance().isUserLocationEnabled()) {
            mLocationClient.disconnect();
        }
    }


    @OnClick(R.id.floor)
    public void clickFloor() {
        if (isFloorChangeable() && getNumberOfFloors() > 1) {
            // Toggles between floors 0 and 1: floor 0 gives 1 - 0 = 1, and floor 1 gives 0. This
            // is why the guard requires more than one floor.
            selectFloor(1 - mMap.getFloor());
        }
    }


    protected boolean isFloorChangeable() {
        return true;
    }


    protected abstract int getNumberOfFloors();


    protected void selectFloor(int floor) {
        // The floor indicator icon and the map's floor are kept in step by always setting them
        // together.
        mFloor.setImageResource(Utils.getFloorDrawable(floor));
        mMap.setFloor(floor);
    }


    @Override
    public void onConnected(Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // LocationRequest intervals are in milliseconds, so updates are requested every 5 ms, with
        // a fastest rate of 1 ms, at high-accuracy priority.
        mLocationRequest.setInterval(5);
        mLocationRequest.setFastestInterval(1);
        mLocationClient.requestLocationUpdates(mLocationRequest, this);
    }


    @Override
    public void onDisconnected() {
        mLocationClient.removeLocationUpdates(this);
        // Clears the drawn position so that no stale location stays on the map after
        // disconnecting.
        mMap.setLocation(null);
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println(connectionResult.getErrorCode());
        // Google Play services can resolve some errors it detects.
        // If the error has a resolution, try sending an Intent to
        // start a Google Play services activity that can resolve
        // error.
        if (connectionResult.hasResolution()) {
            try {
                // Starting the resolution needs the hosting activity, so it is skipped when the
                // fragment is not attached.
                if (isAdded()) {
                    // Start an Activity that tries to resolve the error
                    connectionResult.startResolutionForResult(getActivity(), REQUEST_FIX_PLAYSERVICES);
                }
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only a successful resolution retries the connection; any other result for this
            // request goes to the default handling.
            case REQUEST_FIX_PLAYSERVICES:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        mLocationClient.connect();
                        return;
                    }
                    default: {
                        super.onActivityResult(requestCode, resultCode, data);
                        return;
                    }
                }
            default: {
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onLocationChanged(Location location) {
        // mMap is null once the injector's reset has run, so a late update is dropped instead of
        // dereferencing it.
        if (mMap != null) {
            mMap.setLocation(location);
        }
    }
}
