/*
 * Keeps a running zoom in the scale field and, on each pinch step, multiplies the image matrix by
 * only the step needed to reach the clamped new scale.
 */
package com.talbenia.menhairstyle.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can pinch to zoom, between its fitted size and 4x, around the pinch
 * point.
 */
public class TouchImageView extends AppCompatImageView {
    Matrix matrix = new Matrix();
    float scale = 1f;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // On the first step after a fitted layout, copies the fitted matrix so zooming
                // starts from what is on screen rather than from identity.
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Clamps the target and divides by the current scale, e.g. scale 1.5 and detector
                // factor 3: target 4.5 clamps to 4, step 4/1.5 ≈ 2.67; from 4 a factor 0.2 gives
                // target 1, step 0.25.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                if (scale == 1f) {
                    // Back at 1 the view fits the image again, so the next pinch recopies the
                    // fitted matrix.
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returns true for every event so the rest of each gesture keeps arriving; super is not
        // called, so the view gets no click handling from it.
        return true;
    }
}
