package com.ixvefen.application.mpos.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the first visible group pinned at the top while
 * that group's children scroll beneath it; the next group's header pushes it up.
 */
public class StickyHeaderExpandableListView extends ExpandableListView {

    private View headerView;
    private int headerGroup = -1;

    public StickyHeaderExpandableListView(Context context) {
        super(context);
    }

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        int first = getFirstVisiblePosition();
        if (adapter == null || getChildCount() == 0) return;
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        // nothing to pin while the group's own header is fully in place at the top
        if (group < 0 || !isGroupExpanded(group)
                || (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= 0)) {
            return;
        }
        headerView = adapter.getGroupView(group, true, group == headerGroup ? headerView : null, this);
        headerGroup = group;
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        headerView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

        // the header of the next group, once it reaches the pinned one, pushes it up
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            long next = getExpandableListPosition(first + i);
            if (getPackedPositionType(next) == PACKED_POSITION_TYPE_GROUP) {
                offset = Math.min(0, getChildAt(i).getTop() - headerView.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        headerView.draw(canvas);
        canvas.restore();
    }
}
