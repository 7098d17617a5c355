/*
 * Base for the floor map views. It shows a two-image floor plan chosen by floor index, converts
 * geographic coordinates into image pixels using the floor plan's corner points, and draws the
 * current location on top. Subclasses can replace the floor plan list through getFloorPlans and
 * add their own drawing. setFloor must be called before a location can be drawn, because the floor
 * index starts at -1 and is used to index the plan list.
 */
package be.briravan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;
import android.util.AttributeSet;

import be.briravan.R;
import be.briravan.data.DataManager;
import be.briravan.data.model.FloorPlan;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.List;

/**
 * Map view using SubsamplingScaleImageView for zooming and panning.
 */
public abstract class MapView extends SubsamplingScaleImageView {

    /**
     * Index into the floor plan list; -1 means no floor has been loaded yet.
     */
    protected int mFloor = -1;

    // Paint for selections
    protected Paint mSelectedPaint;

    protected Paint mLocationPaint1;
    protected Paint mLocationPaint2;
    protected Paint mLocationPaint3;

    private Location mLocation;

    private List<FloorPlan> mFloorPlans;

    /**
     * Integer divisor that StoreMapView uses when placing the bubble text baseline.
     */
    public static final int MAGIC_BUBBLE_OFFSET_FIX = 7;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attr) {
        super(context, attr);
        mSelectedPaint = new Paint();
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(context.getResources().getColor(R.color.map_selection));
        mSelectedPaint.setStrokeCap(Paint.Cap.ROUND);

        mLocationPaint1 = new Paint();
        mLocationPaint1.setAntiAlias(true);
        mLocationPaint1.setColor(Color.BLUE);
        mLocationPaint1.setStyle(Paint.Style.STROKE);
        mLocationPaint1.setStrokeWidth(2);

        mLocationPaint2 = new Paint();
        mLocationPaint2.setAntiAlias(true);
        mLocationPaint2.setColor(Color.parseColor("#558888ff"));
        mLocationPaint2.setStyle(Paint.Style.FILL);

        mLocationPaint3 = new Paint();
        mLocationPaint3.setAntiAlias(true);
        mLocationPaint3.setColor(Color.BLUE);
        mLocationPaint3.setStyle(Paint.Style.FILL);

        // The plan list is read once here, and later setFloor and drawLocation calls index this
        // cached list.
        mFloorPlans = getFloorPlans();
    }

    protected List<FloorPlan> getFloorPlans() {
        return DataManager.getInstance().getFloorPlans();
    }

    public void setLocation(Location location) {
        mLocation = location;
        invalidate();
    }

    public void setFloor(int floor) {
        // The index must be valid for the floor plan list. Setting the same floor again returns
        // early so the images are not reloaded; otherwise both the base image and the layer image
        // of that plan are loaded.
        if (floor == mFloor) return;
        mFloor = floor;
        setImageFile(new String[]{
                DataManager.getInstance().getImageFile(mFloorPlans.get(floor).baseImage).getAbsolutePath(),
                DataManager.getInstance().getImageFile(mFloorPlans.get(floor).layerImage).getAbsolutePath()
        });
    }

    /**
     * The marker is drawn only on the layer 1 pass, and only once a location has been set.
     */
    @Override
    protected void afterDrawLayer(Canvas canvas, int layer) {
        // Draw the current location marker
        if (layer == 1 && mLocation != null) {
            drawLocation(canvas, mLocation);
        }
    }

    public int getFloor() {
        return mFloor;
    }

    /**
     * Converts the location to source pixels and then to view coordinates. It draws an accuracy
     * ring (a translucent fill with a blue outline over it) whose radius grows with the zoom
     * scale, then a fixed 4 pixel dot on top.
     */
    private void drawLocation(Canvas canvas, Location location) {
        FloorPlan floorPlan = mFloorPlans.get(mFloor);
        float[] viewPoints = convertLocationToPixels(location.getLongitude(), location.getLatitude(), floorPlan);

        PointF center = sourceToViewCoord(new PointF(viewPoints[0], viewPoints[1]));
        if (location.hasAccuracy()) {
            // Example: an accuracy of 5 at scale 0.5 gives a radius of 25 view pixels.
            float radius = 10 * location.getAccuracy() * getScale();
            canvas.drawCircle(center.x, center.y, radius, mLocationPaint2);
            canvas.drawCircle(center.x, center.y, radius, mLocationPaint1);
        }
        canvas.drawCircle(center.x, center.y, 4, mLocationPaint3);
    }

    /**
     * Degrees are multiplied by 10000, shifted so the south-east corner becomes the origin, and
     * rotated. The north-west corner goes through the same steps, and its result gives the
     * per-axis scale that stretches it onto the unpadded image size. Example with angle 0,
     * south-east (4.0010, 50.0000), north-west (4.0000, 50.0010) and a 1000 pixel wide image with
     * no padding: north-west maps to x -10, so scalingX is -100 and longitude 4.0005 maps to x
     * 500.
     */
    protected float[] convertLocationToPixels(double lon, double lat, FloorPlan floorPlan) {
        Matrix matrix = new Matrix();
        matrix.postScale(10000f, 10000f);
        // Translate so the south-east corner becomes the origin
        matrix.postTranslate(-floorPlan.southEastLon*10000, -floorPlan.southEastLat*10000);
        // Rotate by the floor plan angle
        matrix.postRotate(floorPlan.angle);

        // The location, followed by the north-west corner as reference point
        float[] fPoints = new float[]{
                (float)lon,
                (float)lat,
                floorPlan.northWestLon,
                floorPlan.northWestLat
        };

        matrix.mapPoints(fPoints);

        // Scale so the north-west corner matches the image size without padding
        float scalingX = ((float)floorPlan.imageWidth-floorPlan.imagePaddingLeft-floorPlan.imagePaddingRight)/fPoints[2];
        float scalingY = ((float)floorPlan.imageHeight-floorPlan.imagePaddingTop-floorPlan.imagePaddingBottom)/fPoints[3];

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scalingX, scalingY);

        // Both pairs are scaled, but callers read only the first pair, the location; the second
        // pair ends up at the unpadded image size.
        scaleMatrix.mapPoints(fPoints);

        // Offset by the image padding
        fPoints[0] = fPoints[0] + floorPlan.imagePaddingLeft;
        fPoints[1] = fPoints[1] + floorPlan.imagePaddingTop;

        return fPoints;
    }

    /**
     * Formats consecutive pairs as index=(x,y), so it expects an array of even length.
     */
    private String print(float[] points) {
        StringBuffer sb = new StringBuffer();
        for (int i=0; i<points.length; i=i+2) {
            float pointX = points[i];
            float pointY = points[i + 1];
            sb.append(i/2);
            sb.append("=(");
            sb.append(pointX);
            sb.append(',');
            sb.append(pointY);
            sb.append(")  ");
        }
        return sb.toString();
    }
}
