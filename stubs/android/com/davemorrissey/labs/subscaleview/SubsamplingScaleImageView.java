// Stand-in for SubsamplingScaleImageView, layered variant (not served by any registry): only the members this app calls.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;

/**
 * Shows layer images drawn one over the other, all at the size of layer 0 (the source size).
 * A view point v and a source point s relate by v = s * scale + translate.
 */
public class SubsamplingScaleImageView extends View {

    // Largest pinch zoom, in view pixels per source pixel, unless the fitted scale is larger.
    private static final float MAX_SCALE = 2f;

    private Bitmap[] mBitmaps;
    private boolean mReady;

    private float mScale = 1f;
    private float mMinScale = 1f;
    private float mTranslateX;
    private float mTranslateY;

    private boolean mPanEnabled = true;
    private boolean mZoomEnabled = true;
    private boolean mDragging;
    private float mLastX;
    private float mLastY;

    private final Matrix mMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private ScaleGestureDetector mScaleDetector;

    public SubsamplingScaleImageView(Context context) {
        super(context);
        init(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Loads the layers; a missing or undecodable file leaves that layer empty. The view is not
     * ready again until the base layer is loaded and the view has a size.
     */
    public void setImageFile(String[] paths) {
        mReady = false;
        int count = paths == null ? 0 : paths.length;
        mBitmaps = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            mBitmaps[i] = decode(paths[i]);
        }
        // Decoding here is synchronous, so the view can become ready before this returns. The
        // library loads images on a background thread and reports readiness later.
        checkReady();
        invalidate();
    }

    private static Bitmap decode(String path) {
        // Checked first because some test environments hand back a placeholder for a missing file.
        if (path == null || !new File(path).isFile()) return null;
        return BitmapFactory.decodeFile(path);
    }

    public boolean isImageReady() {
        return mReady;
    }

    /**
     * Called once per setImageFile, when the image has just been fitted into the view.
     */
    protected void onImageReady() {
    }

    /**
     * Called in onDraw after each layer index, also when that layer has no bitmap.
     */
    protected void afterDrawLayer(Canvas canvas, int layer) {
    }

    public float getScale() {
        return mScale;
    }

    public void setPanEnabled(boolean panEnabled) {
        mPanEnabled = panEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
    }

    public PointF viewToSourceCoord(float x, float y) {
        if (!mReady) return null;
        return new PointF((x - mTranslateX) / mScale, (y - mTranslateY) / mScale);
    }

    public PointF sourceToViewCoord(PointF point) {
        if (!mReady || point == null) return null;
        return new PointF(point.x * mScale + mTranslateX, point.y * mScale + mTranslateY);
    }

    public AnimationBuilder animateScaleAndCenter(float scale, PointF sourceCenter) {
        return new AnimationBuilder(scale, sourceCenter);
    }

    /**
     * Moves to a scale and source centre when started; the move is immediate.
     */
    public final class AnimationBuilder {
        private final float mTargetScale;
        private final PointF mTargetCenter;

        private AnimationBuilder(float scale, PointF sourceCenter) {
            mTargetScale = scale;
            mTargetCenter = sourceCenter;
        }

        /**
         * Ignored while the image is not ready.
         */
        public void start() {
            if (!mReady || mTargetCenter == null) return;
            mScale = mTargetScale;
            // The library moves to the target over an animation duration; this stub jumps there at
            // once.
            centerOn(mTargetCenter.x, mTargetCenter.y);
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mReady && oldw > 0 && oldh > 0 && w > 0 && h > 0) {
            // Keep the source point that was in the middle in the middle.
            PointF center = viewToSourceCoord(oldw / 2f, oldh / 2f);
            centerOn(center.x, center.y);
            invalidate();
        } else {
            checkReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mReady) return;
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(mTranslateX, mTranslateY);
        for (int i = 0; i < mBitmaps.length; i++) {
            if (mBitmaps[i] != null) {
                canvas.drawBitmap(mBitmaps[i], mMatrix, mBitmapPaint);
            }
            afterDrawLayer(canvas, i);
        }
    }

    /**
     * One pointer drags the image, two pinch it; with both switched off touches go to View.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mReady || (!mPanEnabled && !mZoomEnabled)) {
            return super.onTouchEvent(event);
        }
        if (mZoomEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        // No double-tap zoom and no fling here, unlike the library, which by default zooms on a
        // double tap and flings after a swipe.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // Go on dragging with the finger that stays down.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    mDragging = true;
                    mLastX = event.getX(remaining);
                    mLastY = event.getY(remaining);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging && event.getPointerCount() == 1) {
                    if (mPanEnabled) {
                        // Panning is unbounded here. By default the library keeps the image inside
                        // the view while it is dragged.
                        mTranslateX += event.getX() - mLastX;
                        mTranslateY += event.getY() - mLastY;
                        invalidate();
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Fits the source into the view (centre-inside) and reports ready, the first time the base
     * layer is loaded and the view has a size.
     */
    private void checkReady() {
        if (mReady || mBitmaps == null || mBitmaps.length == 0 || mBitmaps[0] == null) return;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) return;
        int sourceWidth = mBitmaps[0].getWidth();
        int sourceHeight = mBitmaps[0].getHeight();
        mScale = Math.min((float) viewWidth / sourceWidth, (float) viewHeight / sourceHeight);
        mMinScale = mScale;
        centerOn(sourceWidth / 2f, sourceHeight / 2f);
        mReady = true;
        invalidate();
        onImageReady();
    }

    private void centerOn(float sourceX, float sourceY) {
        mTranslateX = getWidth() / 2f - sourceX * mScale;
        mTranslateY = getHeight() / 2f - sourceY * mScale;
    }

    /**
     * Zooms keeping the view point (focusX, focusY) over the same source point. A pinch does not
     * go below the fitted scale or above the maximum, unless it already was there.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = mScale * factor;
        float maxScale = Math.max(MAX_SCALE, mMinScale);
        if (factor < 1f && newScale < mMinScale) {
            newScale = Math.min(mScale, mMinScale);
        } else if (factor > 1f && newScale > maxScale) {
            newScale = Math.max(mScale, maxScale);
        }
        mTranslateX = focusX - (focusX - mTranslateX) * newScale / mScale;
        mTranslateY = focusY - (focusY - mTranslateY) * newScale / mScale;
        mScale = newScale;
        invalidate();
    }
}
