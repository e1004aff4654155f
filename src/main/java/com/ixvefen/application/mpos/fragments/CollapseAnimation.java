package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks the target from initialHeight toward zero, then hides it. targetView and initialHeight
 * must be set before the animation starts.
 */
class CollapseAnimation extends Animation {

    View targetView;
    int initialHeight;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The final frame sets GONE instead of height 0, so the last height remains in the layout
        // params.
        if (interpolatedTime == 1) {
            targetView.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            // With initialHeight 200 at 0.25, the height is 200 - 50 = 150.
            layoutParams.height = initialHeight - (int)(initialHeight * interpolatedTime);
            targetView.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
