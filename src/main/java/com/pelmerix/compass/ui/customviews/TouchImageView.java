/*
 * Feeds every touch event to a pinch detector and a gesture detector, and always claims the event
 * so the view receives the whole gesture. The first pinch copies the image matrix the fit scale
 * type produced and switches to MATRIX; later pinches and drags change that shared zoomMatrix,
 * while scale tracks the total zoom. A double tap sets scale back to 1 and restores the scale type
 * captured in the constructor.
 */
package com.pelmerix.compass.ui.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that can be zoomed with two fingers (up to four times) and moved while zoomed.
 * A double tap restores the original fit; a single tap is a click.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private ScaleType fitScaleType;
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read once here, so a double tap restores whatever scale type the view had when it was
        // constructed.
        fitScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scale == 1f) {
                    // Zooming starts from the matrix the fit scale type draws with.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the step so total zoom stays between 1 and 4: at scale 3 a factor of 2 is
                // cut to 4/3, and at scale 1 a factor of 0.5 is raised to 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning moves the image only while zoomed in; at scale 1 the drag is still
                // consumed.
                if (scale > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(zoomMatrix);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // zoomMatrix is left as is here; the next pinch replaces it, because scale is 1
                // again.
                scale = 1f;
                setScaleType(fitScaleType);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
