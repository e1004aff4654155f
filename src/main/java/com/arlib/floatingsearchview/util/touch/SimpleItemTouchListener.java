package com.arlib.floatingsearchview.util.touch;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for implementing {@link RecyclerView.OnItemTouchListener} with all methods - no-op.  Can be extended if you don't want to implement all
 * methods of {@code OnItemTouchListener}
 */

public abstract class SimpleItemTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Returning false leaves every gesture to the RecyclerView, so this listener's onTouchEvent is
     * never called unless a subclass overrides this to claim the stream.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
