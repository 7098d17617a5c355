/*
 * Parking map screen with two floors, where the user picks the entrance they parked at by tapping
 * near it. Entrances arrive through an EntrancesAvailableEvent handler. That handler splits them
 * into per-floor lists of scaled points and their matching Entrance objects, then gives both to
 * the map. A confirmed single tap is converted to map-source coordinates and checked against the
 * points on the current floor. A hit is stored in the map and in PrefsUtils and reported to
 * analytics. The parking info screen opens from the menu and also opens on its own until
 * PrefsUtils reports it as seen.
 */
package be.briravan.ui.fragment;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Entrance;
import be.briravan.ui.activity.ParkingInfoActivity;
import be.briravan.ui.view.ParkingMapView;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.PrefsUtils;
import be.briravan.util.Utils;

import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ParkingMapFragment extends MapFragment {

    /**
     * Hides MapFragment's mMap. Both fields refer to the same view, and code in this class sees
     * the ParkingMapView-specific methods.
     */
    @InjectView(R.id.map) ParkingMapView mMap;

    /**
     * Indexed by floor (0 or 1); within one floor, mPoints.get(i) is the scaled map location of
     * mEntrances.get(i), so the two lists must stay in step.
     */
    private ArrayList<Point>[] mPoints;
    private ArrayList<Entrance>[] mEntrances;


    public static TopLevelFragment newInstance() {
        TopLevelFragment f = new ParkingMapFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_parking, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_parking_info: {
                ParkingInfoActivity.start(getActivity());
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the info screen on its own until PrefsUtils reports it as seen.
        if (!PrefsUtils.getParkingInfoSeen()) {
            ParkingInfoActivity.start(getActivity());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parking_map, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The detector is fed every touch on the map, and only a confirmed single tap, as opposed
        // to the first tap of a double tap, can pick an entrance.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mMap.isImageReady()) {
                    // Tap positions are in view pixels, while the stored points are in the map
                    // image's source pixels, so the tap is converted before any distance is
                    // measured.
                    PointF sCoord = mMap.viewToSourceCoord(e.getX(), e.getY());
                    int floor = mMap.getFloor();
                    // Pick the first entrance within 50 source pixels of the tap
                    for (int i = 0; i < mPoints[floor].size(); i++) {
                        Point p = mPoints[floor].get(i);
                        // Euclidean distance in source pixels. For example, point (100,100) and
                        // tap (130,140) give sqrt(900 + 1600) = 50, which is not below 50, so that
                        // entrance is not chosen.
                        double d = Math.sqrt(Math.pow(p.x - sCoord.x, 2) + Math.pow(p.y - sCoord.y, 2));
                        if (d < 50) {
                            Entrance entrance = mEntrances[floor].get(i);
                            // The choice updates the map at once and is also persisted, so it is
                            // restored in onViewCreated next time.
                            mMap.setMyEntrance(entrance.number);
                            PrefsUtils.setMyEntrance(entrance.number);

                            AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.ENTRANCE_CHOSEN, entrance.number, 0L);
                            break;
                        }
                    }
                    // The tap counts as consumed whether or not an entrance was hit, or even when
                    // the image is not ready yet.
                    return true;
                }
                return true;
            }
        });
        mMap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        // Always opens on floor 0, setting both the floor icon and the map, and then redraws the
        // saved entrance.
        selectFloor(0);
        mMap.setMyEntrance(PrefsUtils.getMyEntrance());
    }


    @Override
    protected String getTitle() {
        return getString(R.string.parking);
    }


    @Override
    protected boolean isFloorChangeable() {
        return true;
    }


    @Override
    protected int getNumberOfFloors() {
        return 2;
    }


    @Subscribe
    public void onEntrancesAvailable(DataManager.EntrancesAvailableEvent event) {
        // Both arrays are rebuilt on each event, so the new data fully replaces older entrances.
        // Their size of 2 matches getNumberOfFloors.
        mPoints = new ArrayList[2];
        for (int i = 0; i < mPoints.length; i++) {
            mPoints[i] = new ArrayList<>();
        }
        mEntrances = new ArrayList[2];
        for (int i = 0; i < mEntrances.length; i++) {
            mEntrances[i] = new ArrayList<>();
        }

        // Locations are "floor,x,y"
        for (Entrance entrance : event.entrances) {
            // For example, "1,200,300" puts the entrance on floor 1 at the scaled coordinates of
            // (200,300). Strings without exactly three parts are skipped. A non-numeric part makes
            // Integer.parseInt throw, and a floor other than 0 or 1 falls outside the two-element
            // arrays.
            String[] parts = entrance.location.split(",");
            if (parts.length != 3) {
                continue;
            }
            int floor = Integer.parseInt(parts[0]);
            mPoints[floor].add(new Point(Utils.scaleMapCoordinate(Integer.parseInt(parts[1])),
                                         Utils.scaleMapCoordinate(Integer.parseInt(parts[2]))));
            mEntrances[floor].add(entrance);
        }
        mMap.setEntrances(mEntrances, mPoints);
    }
}
