/*
 * Holds a position in an expandable list as a type, a group index, a child index and a flat list
 * index. Instances come from obtain, which takes one from a static pool guarded by synchronizing
 * on the pool, or creates a new one if the pool is empty. Equality and hashing use all four
 * fields.
 */
package com.thoughtbot.expandablerecyclerview.model;

import java.util.ArrayList;

/**
 * 索引位置
 */
public class ExpandableListPosition {
    private static ArrayList<ExpandableListPosition> pool = new ArrayList<>(5);
    public int childPos;
    /**
     * Package-private, unlike the other fields, but still part of equals and hashCode.
     */
    int flatListPos;
    public int groupPos;
    public int type;

    private void reset() {
        this.groupPos = 0;
        this.childPos = 0;
        this.flatListPos = 0;
        this.type = 0;
    }

    private ExpandableListPosition() {
    }

    public static ExpandableListPosition obtain(int type, int groupPos, int childPos, int flatListPos) {
        ExpandableListPosition elp = acquireInstance();
        elp.type = type;
        elp.groupPos = groupPos;
        elp.childPos = childPos;
        elp.flatListPos = flatListPos;
        return elp;
    }

    private static ExpandableListPosition acquireInstance() {
        ExpandableListPosition elp;
        synchronized (pool) {
            // A new instance already has zero fields, so only instances taken from the pool need
            // reset.
            if (pool.size() <= 0) {
                return new ExpandableListPosition();
            }
            elp = pool.remove(0);
        }
        elp.reset();
        return elp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ExpandableListPosition other = (ExpandableListPosition) o;
        if (this.groupPos != other.groupPos) {
            return false;
        }
        if (this.childPos != other.childPos) {
            return false;
        }
        if (this.flatListPos != other.flatListPos) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, groupPos 1, childPos 2, flatListPos 3 and type 0 give ((1*31+2)*31+3)*31+0
        // = 31806; large values wrap around on int overflow, which still gives a usable hash.
        return (((((this.groupPos * 31) + this.childPos) * 31) + this.flatListPos) * 31) + this.type;
    }

    @Override
    public String toString() {
        return "ExpandableListPosition{groupPos=" + this.groupPos + ", childPos=" + this.childPos + ", flatListPos=" + this.flatListPos + ", type=" + this.type + '}';
    }
}
