/*
 * Gets the loaded service categories on the main thread and rebuilds the activity's category list
 * with an "All Items" entry first. It then renders the grid through setUpCategorySubCatView.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.models.Category;

import io.reactivex.functions.Consumer;

import java.util.List;

class ShowServiceCategories implements Consumer<List<Category>> {
    ServiceActivity activity;

    @Override
    public void accept(List<Category> categories) {
        activity.categories.clear();
        // This entry has only a name set; any id it has comes from Category's no-argument
        // constructor.
        Category allItemsCategory = new Category();
        allItemsCategory.setCategoryName("All Items");
        activity.categories.add(allItemsCategory);
        activity.categories.addAll(categories);
        activity.setUpCategorySubCatView();
    }
}
