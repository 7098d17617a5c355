/*
 * Store map that stays fixed, with panning and zooming both switched off at construction.
 */
package be.briravan.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class StaticMapView extends StoreMapView {
    public StaticMapView(Context context, AttributeSet attr) {
        super(context, attr);
        setPanEnabled(false);
        setZoomEnabled(false);
    }
}
