/*
 * Groups Remark objects under a display name and a remark type, keeping its own list of them.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;
import java.util.List;

public class RemarkGroup {
    private String name;
    private String remarkType;
    private List<Remark> mRemarksList = new ArrayList<>();

    /**
     * Copies the given remarks into the group's own list, so later changes to the caller's list
     * are not seen here; a null list makes addAll throw NullPointerException.
     */
    public RemarkGroup(String name, String remarkType, List<Remark> mRemarksList) {
        this.name = name;
        this.remarkType = remarkType;
        this.mRemarksList.clear();
        this.mRemarksList.addAll(mRemarksList);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Remark> getRemarkList() {
        return mRemarksList;
    }

    /**
     * Unlike the constructor, this keeps the caller's list itself, so the group and the caller
     * share any later changes.
     */
    public void setRemarkList(ArrayList<Remark> mRemarksList) {
        this.mRemarksList = mRemarksList;
    }

    public String getRemarkType() {
        return remarkType;
    }

    public void setRemarkType(String remarkType) {
        this.remarkType = remarkType;
    }
}
