/*
 * A ListView that, whenever it judges itself scrollable, asks its parent to stop intercepting
 * touches, so vertical drags scroll the list instead of the enclosing container. Both touch hooks
 * make this request and then defer to ListView's normal handling.
 */
package com.ixvefen.application.mpos.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListviewBottomSheet extends ListView {

    public ListviewBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (canScrollVertically(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (canScrollVertically(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Returns true when the list has children and is not at its very top. If the first visible
     * position is 0 and the first child's top is 0, scrollableDown is false and the result is
     * false, so the parent keeps the drag. If the first visible position is 3, the result is true.
     * scrollableUp can only be true when scrollableDown is, so the result always equals
     * scrollableDown. An empty list returns false.
     */
    public boolean canScrollVertically(AbsListView view) {
        boolean scrollableDown = true;
        boolean scrollableUp = true;
        AbsListView absListView;

        absListView = view;

        if (absListView != null && absListView.getChildCount() > 0) {
            scrollableDown = absListView.getFirstVisiblePosition() != 0
                    || absListView.getChildAt(0).getTop() != 0;
            scrollableUp = scrollableDown
                    && absListView.getLastVisiblePosition() == absListView
                    .getChildCount();

            if (scrollableDown || scrollableUp)
                return true;
            else
                return false;
        }
        return false;

    }
}
