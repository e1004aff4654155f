package com.ixvefen.application.mpos.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Played on the payment details when a payment completes: the view being left fades out over the
 * first half and the completed-payment view fades in over the second. Both may be the same view,
 * which then dips and comes back.
 */
public class CompletePaymentAnimation extends Animation {
    private final View fromView;
    private final View toView;

    public CompletePaymentAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(500);
        setFillAfter(false);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime < 0.5f) {
            if (fromView != null)
                fromView.setAlpha(1f - interpolatedTime * 2f);
        } else if (toView != null) {
            toView.setVisibility(View.VISIBLE);
            toView.setAlpha((interpolatedTime - 0.5f) * 2f);
        }
    }
}
