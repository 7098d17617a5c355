/*
 * Map screen for a single point of interest, which is passed in as a JSON string argument. Once
 * the views exist, the string is parsed into a Poi with DataManager.GSON. The map then switches to
 * the floor taken from the POI's locations string and is given the POI to show.
 */
package be.briravan.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Poi;
import be.briravan.ui.view.PoiMapView;

import butterknife.InjectView;

public class PoiMapFragment extends MapFragment {
    private static final String ARG_POI_STRING = "ARG_POI_STRING";

    @InjectView(R.id.map) PoiMapView mMap;
    private Poi mPoi;


    public static TopLevelFragment newInstance(String poiString) {
        TopLevelFragment f = new PoiMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POI_STRING, poiString);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pois_map, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPoi = DataManager.GSON.fromJson(getArguments().getString(ARG_POI_STRING), Poi.class);
        // The first character of the locations string is the floor
        selectFloor(Integer.parseInt(mPoi.locations.substring(0,1)));
        mMap.setPoi(mPoi);
    }


    @Override
    protected int getNumberOfFloors() {
        // Returns 0 until the POI is parsed, so before then a tap on the floor icon changes
        // nothing. After that, the POI's own floor count decides whether toggling is allowed.
        return mPoi == null ? 0 : mPoi.getNumberOfFloors();
    }
}
