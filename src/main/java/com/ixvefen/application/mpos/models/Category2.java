/*
 * Plain holder for a catalogue category's ID, name and product count. Each value is set and read
 * through its own accessor pair, with no checks and no defaults beyond Java's zero and null.
 */
package com.ixvefen.application.mpos.models;

/**
 * A category of the global catalogue, with the number of its products.
 */
public class Category2 {

    int categoryID;
    String categoryName;
    int categoryProductCount;

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryProductCount() {
        return categoryProductCount;
    }

    public void setCategoryProductCount(int categoryProductCount) {
        this.categoryProductCount = categoryProductCount;
    }
}
