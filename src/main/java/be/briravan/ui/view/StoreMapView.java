/*
 * Floor map for one store. Setting a store switches to its floor, the store outline is filled on
 * the first drawing layer and a name bubble is drawn on the second, and once the image is ready
 * the view zooms and centres on the store. The bubble's last bounds are kept so callers can read
 * them through getBubbleBounds.
 */
package be.briravan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import be.briravan.R;
import be.briravan.data.model.Store;

import java.util.List;

/**
 * Map view using SubsamplingScaleImageView for zooming and panning. Highlights a store and shows a bubble with its name.
 */
public class StoreMapView extends MapView {

    private Store mStore;
    private NinePatchDrawable mBubble = (NinePatchDrawable)getContext().getResources().getDrawable(R.drawable.balloon_overlay_unfocused);
    private int mFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.bubble_text_size);
    protected Paint mTextPaint = new Paint();
    private Rect mBubbleBounds;

    public StoreMapView(Context context, AttributeSet attr) {
        super(context, attr);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(mFontSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onImageReady() {
        super.onImageReady();

        // Animate on the next pass of the message queue
        post(new Runnable() {
            @Override
            public void run() {
                animateToStore();
            }
        });
    }

    public void setStore(Store store) {
        // This is an identity check, so setting the same object again does nothing. A null store
        // keeps the current floor but drops the highlight and the bubble.
        if (mStore == store) return;
        mStore = store;
        if (mStore != null) {
            setFloor(mStore.getFloor());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isImageReady()) {
            return;
        }
    }

    @Override
    protected void afterDrawLayer(Canvas canvas, int layer) {
        // The store extras are drawn before calling the base class, so on layer 1 the location
        // marker ends up above the bubble.
        if (layer == 0) {
            if (mStore != null && mStore.hasShape()) {
                drawStore(canvas, mStore);
            }
        } else if (layer == 1) {
            if (mStore != null && mStore.hasShape()) {
                drawBubble(canvas, mStore);
            }
        }

        super.afterDrawLayer(canvas, layer);
    }

    private void drawStore(Canvas canvas, Store store) {
        // Builds a closed polygon from the store's source-pixel points converted to view
        // coordinates; close joins the last vertex back to the first.
        Path polygon=new Path();
        List<Point> points = store.getPoints();
        for (int i=0; i<points.size(); i++) {
            Point p = points.get(i);
            PointF point = sourceToViewCoord(new PointF(p.x, p.y));
            if (i == 0) {
                polygon.moveTo(point.x, point.y);
            }
            polygon.lineTo(point.x, point.y);
        }
        polygon.close();
        canvas.drawPath(polygon, mSelectedPaint);
    }

    private void drawBubble(Canvas canvas, Store store) {
        PointF center = sourceToViewCoord(store.getCenter());
        float textWidth = mTextPaint.measureText(mStore.name);
        Rect padding = new Rect();
        mBubble.getPadding(padding);
        // The bubble is sized to the text width plus padding, and its bottom edge sits at the
        // store centre so it appears above that point. mFontSize and MAGIC_BUBBLE_OFFSET_FIX are
        // ints, so the text offset uses integer division: a 28 pixel font raises the baseline 4
        // pixels above the bottom padding.
        mBubbleBounds = new Rect((int)(center.x-textWidth/2)-padding.left,
                (int)(center.y-padding.bottom-padding.top- mFontSize),
                (int)(center.x+textWidth/2+padding.right),
                (int)center.y);
        mBubble.setBounds(mBubbleBounds);
        mBubble.draw(canvas);
        canvas.drawText(store.name, center.x, (center.y-padding.bottom-mFontSize/MAGIC_BUBBLE_OFFSET_FIX), mTextPaint);
    }

    public Store getStore() {
        return mStore;
    }

    /**
     * Null until the bubble has been drawn once; after that it holds the last drawn position.
     */
    public Rect getBubbleBounds() {
        return mBubbleBounds;
    }

    /**
     * Picks the zoom at which the store bounds fill 90 percent of the view along its tighter
     * dimension. Example: a 1080 by 1920 view with 200 by 100 bounds gives scales of 5.4 and 19.2,
     * so 5.4 times 0.9, which is 4.86, is used.
     */
    public void animateToStore() {
        if (mStore != null) {
            Rect bounds = mStore.getBounds();
            // Figure out what zoom level we need
            float widthScale = ((float) getWidth())/bounds.width();
            float heightScale = ((float) getHeight())/bounds.height();
            float scale = Math.min(widthScale, heightScale)*0.9f;
            animateScaleAndCenter(scale, mStore.getCenter()).start();
        }
    }

}
