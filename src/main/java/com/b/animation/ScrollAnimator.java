/*
 * Scrolls a view on each animator frame by interpolating X and Y offsets; an axis with no range
 * keeps its current scroll, since scrollTo always takes both coordinates.
 */
package com.b.animation;

import android.animation.ValueAnimator;

class ScrollAnimator extends AnimationTarget implements ValueAnimator.AnimatorUpdateListener {

	private ValueRange xRange;
	private ValueRange yRange;

	private int scrollX() {
        return hasView() ? view.get().getScrollX() : 0;
	}

	private int scrollY() {
        return hasView() ? view.get().getScrollY() : 0;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
        if (hasView()) {
            final float fraction = animator.getAnimatedFraction();

            final int currentScrollX = scrollX();
            final int currentScrollY = scrollY();
            // Defaulting to the current offsets lets a one-axis animation leave the other axis
            // where it is.
            int newScrollX = currentScrollX;
            int newScrollY = currentScrollY;

            if (xRange != null) {
                newScrollX = (int) calculateAnimatedValue(xRange.start, xRange.end, fraction);
            }

            if (yRange != null) {
                newScrollY = (int) calculateAnimatedValue(yRange.start, yRange.end, fraction);
            }

            view.get().scrollTo(newScrollX, newScrollY);
        }
	}
	
}
