/*
 * Keeps one matrix for the drawn image. fitImage resets it to the scale that fits the whole
 * picture. zoom scales it around a focus point, between that fit and four times it, and drags
 * translate it. Every change goes through applyMatrix, which centres or clamps the picture before
 * handing the matrix to the view.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its picture to the view and lets the user zoom it (pinch, or double tap
 * between fit and double size) and drag it; a single tap is reported as a click.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Scale at which the whole picture fits; zoom never goes below it.
     */
    private float mFitScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1% margin absorbs float error: any zoom above fit returns to fit, otherwise
                // the picture doubles.
                float target = getScale() > mFitScale * 1.01f ? mFitScale : mFitScale * DOUBLE_TAP_SCALE;
                zoom(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called on both size and drawable changes since either may come first; fitImage waits
        // until both are known.
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // The smaller ratio wins: a 2160x1440 image in a 1080x1920 view fits at 0.5.
        mFitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        mMatrix.reset();
        mMatrix.postScale(mFitScale, mFitScale);
        applyMatrix();
    }

    public float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // All scaling here is uniform, so the X scale stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamped to fit..4x fit. With fit 0.5, scale 1.8 and factor 1.5, 2.7 is cut to 2.0, and
        // the matrix scales by 2.0/1.8 about the focus.
        float target = Math.max(mFitScale, Math.min(scale * factor, mFitScale * MAX_SCALE));
        mMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the picture centred where it is smaller than the view and its edges inside the view
     * where it is larger.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(rect);
            mMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // Centres a side smaller than the view, e.g. an image spanning 100 to 500 in a 1080
            // view moves by 240 to start at 340.
            return (size - (end - start)) / 2 - start;
        }
        // A larger side is pulled back wherever it leaves a gap at its start or end.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always true so the view keeps receiving the gesture; a single tap reaches performClick
        // only once a double tap is ruled out.
        return true;
    }
}
