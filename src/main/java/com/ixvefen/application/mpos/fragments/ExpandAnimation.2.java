package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from startHeight. view and startHeight must be set before the animation starts.
 */
class ExpandAnimation extends Animation {
    View view;
    int startHeight;
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        // The last frame switches to WRAP_CONTENT, so the final size follows the content rather
        // than startHeight + 62.
        if(interpolatedTime == 1) {
            newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Grows by at most 62 px: startHeight 40 at time 0.5 gives 40 + 31 = 71.
            newHeight = (int) (startHeight + (62) * interpolatedTime);
        }
        view.getLayoutParams().height = newHeight;
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
