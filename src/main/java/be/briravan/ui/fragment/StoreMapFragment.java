/*
 * Shows the map in one of two modes, chosen by whether the argument JSON parses to a store. With a
 * store, the map is fixed on that store's floor, and the floor cannot be changed. Without one, the
 * map starts on floor 0, floor changes clear the selection, and single taps select the store under
 * the finger or open the selected store's bubble. The collection searched on tap comes from the
 * StoresAvailableEvent subscription.
 */
package be.briravan.ui.fragment;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Store;
import be.briravan.ui.activity.StoreDetailActivity;
import be.briravan.ui.view.StoreMapView;
import be.briravan.util.AnalyticsUtils;
import be.briravan.util.Utils;

import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.Collection;

public class StoreMapFragment extends MapFragment {
    private static final String ARG_STORE_STRING = "ARG_STORE_STRING";

    @InjectView(R.id.map) StoreMapView mMap;

    private Store mStore;
    private Collection<Store> mAllStores;

    public static TopLevelFragment newInstance(String storeString) {
        TopLevelFragment f = new StoreMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STORE_STRING, storeString);
        f.setArguments(args);
        return f;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stores_map, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Gson yields null here when no store string was supplied, and that selects the browsing
        // mode below.
        mStore = DataManager.GSON.fromJson(getArguments().getString(ARG_STORE_STRING), Store.class);
        if (mStore != null) {
            mFloor.setImageResource(Utils.getFloorDrawable(mStore.getFloor()));
            mMap.setStore(mStore);
        } else {
            // a click on the map should popup the store if it is being pointed at
            final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                // First, a tap inside the shown store's bubble opens its detail screen. Otherwise
                // the tap is mapped from view to source image coordinates, and the first store on
                // the displayed floor that contains that point is selected and animated to. If no
                // store contains the point, the selection is cleared. Every tap is consumed, even
                // before the image is ready.
                @Override public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (mMap.isImageReady()) {
                        Store currentStore = mMap.getStore();
                        if (currentStore != null) {
                            Rect bubbleBounds = mMap.getBubbleBounds();
                            if (bubbleBounds != null && bubbleBounds.contains((int) e.getX(), (int) e.getY())) {
                                StoreDetailActivity.start(getActivity(), currentStore);
                                AnalyticsUtils.trackEvent(AnalyticsUtils.EventCategories.UI_ACTION, AnalyticsUtils.EventActions.STORE_CHOSEN_FROM_MAP, currentStore.name, 0L);
                                return true;
                            }
                        }

                        PointF sCoord = mMap.viewToSourceCoord(e.getX(), e.getY());
                        for (Store store : mAllStores) {
                            if (store.getFloor() == mMap.getFloor() && store.contains((int) sCoord.x, (int) sCoord.y)) {
                                mMap.setStore(store);
                                mMap.animateToStore();
                                return true;
                            }
                        }
                        mMap.setStore(null);
                    }

                    return true;
                }
            });
            // All touches on the map go to the gesture detector. The listener returns its result,
            // so handled gestures are not passed on to the map view.
            mMap.setOnTouchListener(new View.OnTouchListener() {
                @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });

            // initial floor
            selectFloor(0);
        }
    }

    /**
     * Only the browsing mode lets the user switch floors.
     */
    @Override protected boolean isFloorChangeable() {
        return mStore == null; // single store: single map
    }

    /**
     * Browsing mode always offers two floors; with a single store, the count comes from the store.
     */
    @Override protected int getNumberOfFloors() {
        return mStore == null ? 2 : mStore.getNumberOfFloors();
    }

    /**
     * Clears the selected store whenever the floor changes, so a bubble from the previous floor is
     * not left on screen.
     */
    @Override protected void selectFloor(int floor) {
        super.selectFloor(floor);
        mMap.setStore(null);
    }

    /**
     * Only stores the set; nothing is redrawn until the next tap searches it.
     */
    @Subscribe public void onStoresAvailableEvent(DataManager.StoresAvailableEvent event) {
        mAllStores = event.stores;
    }
}
