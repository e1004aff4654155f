/*
 * Writes interpolated margins into held MarginLayoutParams on each animator frame, then requests
 * layout; only sides whose range is set are changed.
 */
package com.b.animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class MarginAnimator extends AnimationTarget implements ValueAnimator.AnimatorUpdateListener {

	private ValueRange leftRange;
	private ValueRange topRange;
	private ValueRange rightRange;
	private ValueRange bottomRange;

	private ViewGroup.MarginLayoutParams marginParams;

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
        if (hasView()) {
            final float fraction = animator.getAnimatedFraction();

            if (leftRange != null) {
                // The int cast truncates: start 0, end 15 at fraction 0.5 gives 7.5, stored as 7.
                marginParams.leftMargin = (int) calculateAnimatedValue(leftRange.start, leftRange.end, fraction);
            }

            if (topRange != null) {
                marginParams.topMargin = (int) calculateAnimatedValue(topRange.start, topRange.end, fraction);
            }

            if (rightRange != null) {
                marginParams.rightMargin = (int) calculateAnimatedValue(rightRange.start, rightRange.end, fraction);
            }

            if (bottomRange != null) {
                marginParams.bottomMargin = (int) calculateAnimatedValue(bottomRange.start, bottomRange.end, fraction);
            }

            // Editing the params fields does not re-lay out the view by itself, so requestLayout
            // is needed for the new margins to show.
            view.get().requestLayout();
        }
	}

}
