package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Both fields must be set before the animation starts. At interpolatedTime 0.5 the height is
 * startHeight + 31.
 */
class ExpandAnimation extends Animation {
    View view;
    int startHeight;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Grows by a fixed amount, then settles on wrap_content when finished
        view.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) (startHeight + interpolatedTime * 62);
        // Changing LayoutParams alone does not re-measure the view.
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
