/*
 * Applies one shared scale to all its children on a pinch. The detector built in init multiplies
 * scale by each step's factor, clamps it, and sets every child's scaleX and scaleY. Touches reach
 * the detector only while enablezoom is true.
 */
package com.brilelix.NAMEARTeffect.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children are pinch-zoomed together, only while enablezoom is true.
 */
public class Zoomable_View_Mirror extends RelativeLayout {

    public boolean enablezoom = true;
    /**
     * Kept across gestures, so each pinch continues from the last zoom; e.g. 2.5 times a factor of
     * 2 gives 5, which is clamped to 4.
     */
    float scale = 1f;
    ScaleGestureDetector scaleDetector;

    public Zoomable_View_Mirror(Context context) {
        super(context);
        init(context);
    }

    public Zoomable_View_Mirror(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Kept between the original size and four times it.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setScaleX(scale);
                    getChildAt(i).setScaleY(scale);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enablezoom) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the later move events keep reaching the
        // detector.
        return true;
    }
}
