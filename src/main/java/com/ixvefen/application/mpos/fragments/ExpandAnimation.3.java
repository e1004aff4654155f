package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * startHeight and view must be set before the animation starts.
 */
class ExpandAnimation extends Animation {

    int startHeight;
    View view;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height grows by up to 62 px, e.g. 10 + 62 × 0.5 = 41. At the end it becomes
        // WRAP_CONTENT.
        view.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int)(startHeight + (62) * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
