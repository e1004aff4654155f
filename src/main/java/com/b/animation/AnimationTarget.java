/*
 * Keeps a weakly held view and the interpolation the animators share; calculateAnimatedValue from
 * 10 to 30 at progress 0.5 gives 30 - 20 * 0.5 = 20.
 */
package com.b.animation;

import android.view.View;

import java.lang.ref.WeakReference;

abstract class AnimationTarget {

    protected class ValueRange {

        public int start;

        public int end;
        
    }

	
    protected boolean hasView() {
    	return view.get() != null;
    }

    public float calculateAnimatedValue(float startValue, float endValue, float progress) {
        return endValue - (endValue - startValue) * (1.0F - progress);
    }
	
	protected WeakReference<View> view;

}
