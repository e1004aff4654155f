package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * startHeight and view must be set before the animation starts.
 */
class CollapseAnimation extends Animation {

    int startHeight;
    View view;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At the end the view becomes GONE rather than keeping height 0.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // For example, startHeight 100 at time 0.25 gives 100 − 25 = 75.
            layoutParams.height = startHeight - (int) (startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
