/*
 * Singleton comparator that orders Category objects by passing each pair to
 * CategoryAdapter.compareSortOrder, so it can be used wherever a Comparator<Category> is expected.
 */
package com.ixvefen.application.mpos.adapter;

import com.ixvefen.application.mpos.models.Category;

import java.util.Comparator;

public final class CategoryComparator implements Comparator<Category> {
    public static final CategoryComparator INSTANCE = new CategoryComparator();

    private CategoryComparator() {
    }

    @Override
    public final int compare(Category category, Category category2) {
        return CategoryAdapter.compareSortOrder(category, category2);
    }
}
