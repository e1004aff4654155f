package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the target's height by up to 62 pixels from initialHeight, then hands it back to
 * WRAP_CONTENT. targetView and initialHeight must be set before the animation starts.
 */
class ExpandAnimation extends Animation {

    View targetView;
    int initialHeight;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With initialHeight 100, halfway (0.5) gives 131; on the last frame the height becomes
        // WRAP_CONTENT.
        targetView.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int)(initialHeight + 62 * interpolatedTime);
        targetView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
