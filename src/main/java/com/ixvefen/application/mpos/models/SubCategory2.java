/*
 * Holds one global-catalogue sub-category row and the page that wraps a list of them, both filled
 * by Gson. Each row links its own ID to a parent categoryID, so callers can group rows by
 * category.
 */
package com.ixvefen.application.mpos.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A sub-category of the global catalogue.
 */
public class SubCategory2 {

    int categoryID;
    int subCategoryID;
    String subCategoryName;

    /**
     * The global catalogue's sub-categories: the status flag, a message and the rows.
     */
    public static class GlobalSubCategoriesPage {
        @SerializedName("status")
        boolean status;
        @SerializedName("message")
        String message;
        /**
         * Null when the response has no data key, so check it before iterating.
         */
        @SerializedName("data")
        List<SubCategory2> data;

        public boolean isStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public List<SubCategory2> getData() {
            return data;
        }
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public int getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(int subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }
}
