// Stand-in for thoughtbot expandable-recycler-view (OnGroupClickListener), rebuilt on AndroidX.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {
    /** @return true when the click expanded the group, false when it collapsed it */
    boolean onGroupClick(int flatPos);
}
