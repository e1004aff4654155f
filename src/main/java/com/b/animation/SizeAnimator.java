/*
 * Interpolates width and height into held LayoutParams on each frame and requests layout; a
 * dimension without a range is left unchanged.
 */
package com.b.animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class SizeAnimator extends AnimationTarget implements ValueAnimator.AnimatorUpdateListener {

	private ValueRange widthRange;
	private ValueRange heightRange;

	private ViewGroup.LayoutParams layoutParams;

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
        if (hasView()) {
            final float fraction = animator.getAnimatedFraction();

            if (widthRange != null) {
                layoutParams.width = (int) calculateAnimatedValue(widthRange.start, widthRange.end, fraction);
            }

            if (heightRange != null) {
                layoutParams.height = (int) calculateAnimatedValue(heightRange.start, heightRange.end, fraction);
            }

            // Changing the LayoutParams fields alone does not re-measure the view.
            view.get().requestLayout();
        }
	}

}
