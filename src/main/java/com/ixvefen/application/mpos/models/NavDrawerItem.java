/*
 * Holds what one navigation drawer row shows: a title, a count label kept as text, and two
 * drawable resource ids, one for the normal state and one for the selected state.
 */
package com.ixvefen.application.mpos.models;

public class NavDrawerItem {

    private String drawerTitle, count;
    private int drawerIconResourceID, selectedDrawerIconResourceID;

    /**
     * Leaves the title and count null and both ids at 0 until the setters are called.
     */
    public NavDrawerItem() {
    }

    /**
     * The argument order puts the two icon ids first, then the title and the count.
     */
    public NavDrawerItem(int iconResourceID, int selectediconResourceID, String title, String count) {

        this.drawerTitle = title;
        this.count = count;
        drawerIconResourceID = iconResourceID;
        selectedDrawerIconResourceID = selectediconResourceID;
    }

    public int getDrawerIconResourceID() {
        return drawerIconResourceID;
    }

    public void setDrawerIconResourceID(int drawerIconResourceID) {
        this.drawerIconResourceID = drawerIconResourceID;
    }

    public int getSelectedDrawerIconResourceID() {
        return selectedDrawerIconResourceID;
    }

    public void setSelectedDrawerIconResourceID(int selectedDrawerIconResourceID) {
        this.selectedDrawerIconResourceID = selectedDrawerIconResourceID;
    }

    public String getDrawerTitle() {
        return drawerTitle;
    }

    public void setDrawerTitle(String drawerTitle) {
        this.drawerTitle = drawerTitle;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
