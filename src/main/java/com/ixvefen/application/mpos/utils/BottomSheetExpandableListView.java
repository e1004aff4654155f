package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * An expandable list inside a bottom sheet: while the list can still scroll, it keeps the touch
 * for itself, so dragging scrolls the list instead of moving the sheet.
 */
public class BottomSheetExpandableListView extends ExpandableListView {

    public BottomSheetExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(1) || canScrollVertically(-1))
            getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
