package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    View view;
    int startHeight;
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // At the end the view is hidden rather than set to height 0. Its layout height stays at
        // the last frame's value, so reset it before showing the view again.
        if(interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Linear shrink: startHeight 100 at time 0.25 gives 100 - 25 = 75.
            layoutParams.height = startHeight - (int)(startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
