/*
 * Immutable pair of a string value and an integer count, set once in the constructor and only read
 * back afterwards.
 */
package com.ixvefen.application.mpos.models;

public class ItemValueCount {

    private String itemValue;
    private int itemCount;

    public ItemValueCount(String itemValue, int itemCount) {
        super();
        this.itemValue = itemValue;
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public String getItemValue() {
        return itemValue;
    }


}
