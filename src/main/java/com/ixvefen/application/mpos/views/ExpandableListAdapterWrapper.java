/*
 * Wraps another ExpandableListAdapter, forwarding data, view and observer calls to it while
 * recording which group positions are expanded. getGroupView stores the isExpanded flag the list
 * passes in, and onGroupExpanded and onGroupCollapsed store each change before forwarding it;
 * isGroupExpanded reads that record. Observers register on the wrapped adapter, so its change
 * notifications reach them directly. Recycled group views are also reset: one marked as hidden
 * under the sticky-header tag is made visible again before the wrapped adapter binds it.
 */
package com.ixvefen.application.mpos.views;

import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

import com.ixvefen.application.mpos.R;

/**
 * List adapter that tracks expanded state of group items and propagates all other events to the wrapped list adapter
 */
public class ExpandableListAdapterWrapper extends BaseExpandableListAdapter {

    private final ExpandableListAdapter wrapped;
    /**
     * Keyed by position, not id, and entries are only overwritten, never removed, so after data
     * changes a position keeps its old flag until the group is drawn or toggled again.
     */
    private final SparseBooleanArray expandedGroups = new SparseBooleanArray();

    public ExpandableListAdapterWrapper(ExpandableListAdapter expandableListAdapter) {
        this.wrapped = expandableListAdapter;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getGroupCount() {
        return wrapped.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports no children when no adapter is wrapped.
        return wrapped == null ? 0 : wrapped.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wrapped.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return wrapped.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return wrapped.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return wrapped.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // restore the visibility of a recycled view that was hidden and reset the flag
        if (convertView != null) {
            Object tag = convertView.getTag(R.id.sticky_header_list_tag_changed_visibility);

            // Only a Boolean true tag restores visibility, so a recycled view that was hidden for
            // one group is not shown hidden for another.
            if (tag instanceof Boolean && (boolean) tag) {
                convertView.setVisibility(View.VISIBLE);
            }

            // The tag is cleared in every case, so each reuse starts with no hidden marker.
            convertView.setTag(R.id.sticky_header_list_tag_changed_visibility, null);
        }

        // keep group expanded state
        expandedGroups.put(groupPosition, isExpanded);

        // The view handed on has already been made visible and untagged, so the wrapped adapter
        // binds it in its normal state.
        return wrapped.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return wrapped.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return wrapped.isChildSelectable(groupPosition, childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Recorded here as well as in getGroupView, so isGroupExpanded is correct before the group
        // view is next rebuilt.
        expandedGroups.put(groupPosition, true);
        wrapped.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        expandedGroups.put(groupPosition, false);
        wrapped.onGroupCollapsed(groupPosition);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return wrapped.getCombinedGroupId(groupId);
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return wrapped.getCombinedChildId(groupId, childId);
    }

    public boolean isGroupExpanded(int groupPosition) {
        Boolean b = expandedGroups.get(groupPosition);
        // Positions never recorded read as false, for example a group not yet drawn or toggled.
        return b != null ? b : false;
    }

    /**
     * The cast requires the wrapped adapter to be a BaseExpandableListAdapter; any other
     * ExpandableListAdapter throws ClassCastException here. The wrapped adapter is notified first,
     * then this adapter's own base notification runs.
     */
    @Override
    public void notifyDataSetChanged() {
        ((BaseExpandableListAdapter) wrapped).notifyDataSetChanged();
        super.notifyDataSetChanged();
    }
}
