/*
 * Singleton comparator that orders Category objects by passing each pair to
 * HomeCategoryAdapter.compareBySortOrder; the private constructor leaves INSTANCE as the only way
 * to get one.
 */
package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Category;

import java.util.Comparator;

public final class HomeCategoryComparator implements Comparator<Category> {
    public static final HomeCategoryComparator INSTANCE = new HomeCategoryComparator();

    private HomeCategoryComparator() {
    }

    @Override
    public final int compare(Category category, Category category2) {
        return HomeCategoryAdapter.compareBySortOrder(category, category2);
    }
}
