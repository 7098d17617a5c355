/*
 * Shows a parking floor plan with one icon per entrance and highlights the entrance nearest the
 * current location. Callers supply per-floor arrays of entrance lists and matching point lists,
 * where item i of a point list is the source-pixel position of entrance i. Icons come from the
 * shared bitmap map, keyed by image URL. setLocation recomputes the nearest entrance before the
 * base class stores the location, and setFloor clears it.
 */
package be.briravan.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.util.AttributeSet;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.Entrance;
import be.briravan.data.model.FloorPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParkingMapView extends MapView {

    /**
     * Indexed by floor and kept parallel to mPoints.
     */
    private List<Entrance>[] mEntrances;
    private List<Point>[] mPoints;

    private List<Bitmap>[] mBitmaps = new ArrayList[2];

    private HashMap<String, Bitmap> mEntranceBitmaps;

    private final Paint mClosestPaint;
    private final Paint mMyPaint;

    /**
     * Id of the entrance nearest the last location on this floor, or -1 when none is known.
     */
    private int mClosest = -1;
    /**
     * Number of the user's chosen entrance, compared against each entrance number.
     */
    private String mSelected = null;

    private final int mRadius;

    public ParkingMapView(Context context, AttributeSet attr) {
        super(context, attr);

        mRadius = getContext().getResources().getDimensionPixelSize(R.dimen.poi_radius);
        mClosestPaint = new Paint();
        mClosestPaint.setAntiAlias(true);
        mClosestPaint.setStyle(Paint.Style.FILL);
        mClosestPaint.setColor(context.getResources().getColor(android.R.color.holo_orange_light));
        mClosestPaint.setStrokeCap(Paint.Cap.ROUND);

        mMyPaint = new Paint();
        mMyPaint.setAntiAlias(true);
        mMyPaint.setStyle(Paint.Style.FILL);
        mMyPaint.setColor(context.getResources().getColor(android.R.color.holo_green_light));
        mMyPaint.setStrokeCap(Paint.Cap.ROUND);

        mEntranceBitmaps = DataManager.getInstance().getEntranceBitmaps();
    }

    @Override
    protected List<FloorPlan> getFloorPlans() {
        return DataManager.getInstance().getParkingPlans();
    }

    public void setEntrances(List<Entrance>[] entrances, List<Point>[] points) {
        mPoints = points;
        mEntrances = entrances;

        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setEntrances has been called, and mFloor must also be a valid
        // index into both arrays.
        if (isImageReady() && mPoints != null) {
            // Draw all entrances
            for (int i=0; i<mPoints[mFloor].size(); i++) {
                Point p = mPoints[mFloor].get(i);
                PointF point = sourceToViewCoord(new PointF(p.x, p.y));

                Entrance e = mEntrances[mFloor].get(i);
                // The chosen entrance takes priority over the nearest one, which takes priority
                // over the plain icon. A URL with no bitmap in the map yields null, and drawBitmap
                // then skips it.
                if (e.number.equals(mSelected)) {
                    drawBitmap(canvas, point, mEntranceBitmaps.get(e.getImageChosenUrl()));
                } else if (e.id == mClosest) {
                    drawBitmap(canvas, point, mEntranceBitmaps.get(e.getImageCloseByUrl()));
                } else {
                    drawBitmap(canvas, point, mEntranceBitmaps.get(e.getImageUrl()));
                }
            }
        }
    }

    /**
     * Draws the bitmap centred on the point and scaled with the zoom. The halved sizes use integer
     * division: a 41 pixel wide icon at scale 2 gives a rect from x-40 to x+40.
     */
    private void drawBitmap(Canvas canvas, PointF point, Bitmap bitmap) {
        if (bitmap != null) {
            float scale = getScale();
            RectF rect = new RectF(point.x - (bitmap.getScaledWidth(canvas) / 2) * scale,
                    point.y - (bitmap.getScaledHeight(canvas) / 2) * scale,
                    point.x + (bitmap.getScaledWidth(canvas) / 2) * scale,
                    point.y + (bitmap.getScaledHeight(canvas) / 2) * scale);
            canvas.drawBitmap(bitmap, null, rect, null);
        }
    }

    @Override
    public void setFloor(int floor) {
        // Entrance ids from the previous floor no longer apply.
        mClosest = -1;
        super.setFloor(floor);
    }

    @Override
    public void setLocation(Location location) {
        // With a null location, the previously found nearest entrance is kept.
        if (location != null) {
            FloorPlan floorPlan = getFloorPlans().get(mFloor);
            float[] viewPoints = convertLocationToPixels(location.getLongitude(), location.getLatitude(), floorPlan);

            // Distances are measured in view coordinates, so the location goes through the same
            // conversion as the entrance points.
            PointF where = sourceToViewCoord(new PointF(viewPoints[0], viewPoints[1]));

            double closest = Double.MAX_VALUE;
            for (int i = 0; i < mPoints[mFloor].size(); i++) {
                Point p = mPoints[mFloor].get(i);
                PointF point = sourceToViewCoord(new PointF(p.x, p.y));

                // When the converted location is null, no distance is measured and mClosest keeps
                // its value.
                if (where != null) {
                    double dist = Math.sqrt(Math.pow(point.x - where.x, 2) + Math.pow(point.y - where.y, 2));
                    // The comparison is strict, so on a tie the earlier entrance in the list stays
                    // chosen.
                    if (dist < closest) {
                        closest = dist;
                        Entrance e = mEntrances[mFloor].get(i);
                        mClosest = e.id;
                    }
                }
            }
        }

        super.setLocation(location);
    }

    public void setMyEntrance(String selected) {
        mSelected = selected;
        invalidate();
    }
}
