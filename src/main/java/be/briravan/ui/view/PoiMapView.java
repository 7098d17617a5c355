/*
 * Floor map that marks every point of a single point of interest on the current floor as a filled
 * circle in the selection colour.
 */
package be.briravan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;

import be.briravan.R;
import be.briravan.data.model.Poi;

import butterknife.InjectView;

import java.util.List;

public class PoiMapView extends MapView {

    @InjectView(R.id.map)
    PoiMapView mMap;

    private Poi mPoi;

    private final int mRadius;

    public PoiMapView(Context context, AttributeSet attr) {
        super(context, attr);

        mRadius = getContext().getResources().getDimensionPixelSize(R.dimen.poi_radius);
    }

    public void setPoi(Poi poi) {
        mPoi = poi;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isImageReady() && mPoi != null) {
            // Draw all points of the poi on the current floor
            List<Point> pois = mPoi.getPoints(mFloor);
            // Drawing waits until the image is ready and a poi has been set. The circle radius is
            // a fixed pixel size from resources, so it does not change with the zoom scale.
            for (int i=0; i<pois.size(); i++) {
                Point p = pois.get(i);
                PointF point = sourceToViewCoord(new PointF(p.x, p.y));
                canvas.drawCircle(point.x, point.y, mRadius, mSelectedPaint);
            }
        }
    }
}
