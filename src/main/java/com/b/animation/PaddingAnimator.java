/*
 * Animates a view's padding on each frame: a side with a range gets the interpolated value, other
 * sides keep their current padding, and all four are applied in one setPadding call.
 */
package com.b.animation;

import android.animation.ValueAnimator;

class PaddingAnimator extends AnimationTarget implements ValueAnimator.AnimatorUpdateListener {

	private ValueRange leftRange;
	private ValueRange topRange;
	private ValueRange rightRange;
	private ValueRange bottomRange;

	/**
	 * Reads the live padding, or 0 once the view has been collected; the update only calls these
	 * after hasView has succeeded.
	 */
	private int paddingLeft() {
		return hasView() ? view.get().getPaddingLeft() : 0;
	}

	private int paddingTop() {
        return hasView() ? view.get().getPaddingTop() : 0;
	}

	private int paddingRight() {
        return hasView() ? view.get().getPaddingRight() : 0;
	}

	private int paddingBottom() {
        return hasView() ? view.get().getPaddingBottom() : 0;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
        if (hasView()) {
            final float fraction = animator.getAnimatedFraction();

            final int currentPaddingLeft = paddingLeft();
            final int currentPaddingTop = paddingTop();
            final int currentPaddingRight = paddingRight();
            final int currentPaddingBottom = paddingBottom();

            // Each side starts at its current padding because setPadding replaces all four at
            // once; without this, a side with a null range would be reset to zero.
            int newPaddingLeft = currentPaddingLeft;
            int newPaddingTop = currentPaddingTop;
            int newPaddingRight = currentPaddingRight;
            int newPaddingBottom = currentPaddingBottom;

            if (leftRange != null) {
                // For example, start 8, end 24 at fraction 0.25 gives 24 - 16 * 0.75 = 12.
                newPaddingLeft = (int) calculateAnimatedValue(leftRange.start, leftRange.end, fraction);
            }

            if (topRange != null) {
                newPaddingTop = (int) calculateAnimatedValue(topRange.start, topRange.end, fraction);
            }

            if (rightRange != null) {
                newPaddingRight = (int) calculateAnimatedValue(rightRange.start, rightRange.end, fraction);
            }

            if (bottomRange != null) {
                newPaddingBottom = (int) calculateAnimatedValue(bottomRange.start, bottomRange.end, fraction);
            }

            view.get().setPadding(newPaddingLeft, newPaddingTop, newPaddingRight, newPaddingBottom);
        }
	}
	
}
