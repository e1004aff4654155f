/*
 * Rebuilds the activity's category grid from a loaded list. It clears activity.categories, puts a
 * synthetic "All Items" entry first, appends the given categories in order, and then has the
 * activity lay out the grid. It reads and writes only state on the activity it holds.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.Category;

import io.reactivex.functions.Consumer;

import java.util.List;

class UrbanPiperShowCategories implements Consumer<List<Category>> {
     UrbanPiperProductActivity activity;

    @Override
    public void accept(List<Category> categoryList) {
        activity.categories.clear();
        Category category = new Category();
        category.setCategoryName("All Items");
        // The count covers "All Items" and "SERVICE" with the activity's currently selected
        // category and sub-category ids.
        category.setProductCount(DatabaseHelper.getsInstance(QBApp.getInstance()).getProductCount(
                activity, new String[]{"All Items", "SERVICE"}, activity.selectedCategory.getCategoryID(),
                activity.selectedSubCategory.getSubCatID()));
        activity.categories.add(category);
        activity.categories.addAll(categoryList);
        activity.setUpCategorySubCatView();
    }
}
