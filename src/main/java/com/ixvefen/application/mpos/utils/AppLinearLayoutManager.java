package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.error.ErrorHelper;

/**
 * LinearLayoutManager for lists whose data can change while a layout pass runs: the
 * "Inconsistency detected" error RecyclerView throws then is logged instead of crashing, and
 * predictive animations are off so stale positions are not animated.
 */
public class AppLinearLayoutManager extends LinearLayoutManager {

    public AppLinearLayoutManager(Context context) {
        super(context);
    }

    public AppLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AppLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            ErrorHelper.LogE("AppLinearLayoutManager", e);
        }
    }
}
