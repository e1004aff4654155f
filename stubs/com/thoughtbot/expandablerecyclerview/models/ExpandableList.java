// Stand-in for thoughtbot expandable-recycler-view (ExpandableList), rebuilt on AndroidX: the groups and which of
// them are expanded, with the mapping between flat adapter positions and group/child positions.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups == null ? 0 : groups.size()];
    }

    public boolean isExpanded(int groupIndex) {
        return groupIndex >= 0 && groupIndex < expandedGroupIndexes.length && expandedGroupIndexes[groupIndex];
    }

    public void setExpanded(int groupIndex, boolean expanded) {
        if (groupIndex >= expandedGroupIndexes.length) {
            boolean[] grown = new boolean[Math.max(groupIndex + 1, groups.size())];
            System.arraycopy(expandedGroupIndexes, 0, grown, 0, expandedGroupIndexes.length);
            expandedGroupIndexes = grown;
        }
        expandedGroupIndexes[groupIndex] = expanded;
    }

    /** Rows a group takes: its header, plus its items when expanded. */
    public int numberOfVisibleItemsInGroup(int groupIndex) {
        return 1 + (isExpanded(groupIndex) ? groups.get(groupIndex).getItemCount() : 0);
    }

    public int getVisibleItemCount() {
        int count = 0;
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) count += numberOfVisibleItemsInGroup(i);
        }
        return count;
    }

    /** {groupIndex, childIndex} for a flat position; childIndex is -1 for a group header, null past the end. */
    public int[] unflatten(int flatPos) {
        int start = 0;
        for (int g = 0; groups != null && g < groups.size(); g++) {
            int rows = numberOfVisibleItemsInGroup(g);
            if (flatPos < start + rows) return new int[]{g, flatPos - start - 1};
            start += rows;
        }
        return null;
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int start = 0;
        for (int g = 0; g < groupIndex; g++) start += numberOfVisibleItemsInGroup(g);
        return start;
    }
}
