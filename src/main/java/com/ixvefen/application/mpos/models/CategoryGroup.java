/*
 * Pairs a category with its list of subcategories; the nested CategorySubList does the same for
 * Category2 and SubCategory2. Each constructor copies the given list into its own ArrayList. The
 * getters then hand out that live list, and the setters swap in the caller's list without copying
 * it.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;
import java.util.List;

public class CategoryGroup {
    private Category category;
    private List<SubCategory> mSubCategoryItems = new ArrayList<>();

    public CategoryGroup(Category category, List<SubCategory> mSubCategoryItems) {
        this.category = category;
        // The list was just created empty, so clear does nothing here. addAll copies the element
        // references, and a null argument throws NullPointerException.
        this.mSubCategoryItems.clear();
        this.mSubCategoryItems.addAll(mSubCategoryItems);
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<SubCategory> getSubCategoryItems() {
        return mSubCategoryItems;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getSubCategoryItems.
     */
    public void setOrderList(ArrayList<SubCategory> mSubCategoryItemsNew) {
        mSubCategoryItems = mSubCategoryItemsNew;
    }

    public static class CategorySubList
    {
        private Category2 category;
        private List<SubCategory2> mSubCategoryItems = new ArrayList<>();

        public CategorySubList(Category2 category, List<SubCategory2> mSubCategoryItems) {
            this.category = category;
            this.mSubCategoryItems.clear();
            this.mSubCategoryItems.addAll(mSubCategoryItems);
        }

        public Category2 getCategory() {
            return category;
        }

        public void setCategory(Category2 category) {
            this.category = category;
        }

        public List<SubCategory2> getSubCategoryItems() {
            return mSubCategoryItems;
        }

        public void setSubCatList(ArrayList<SubCategory2> mSubCategoryItemsNew) {
            // Same sharing as in the outer class: the caller's list becomes the stored list.
            mSubCategoryItems = mSubCategoryItemsNew;
        }
    }
}
