/*
 * Rebuilds the product activity's category list from a loaded list, putting a synthetic "All
 * Items" entry first and then asking the activity to redraw its category and subcategory views.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.models.Category;

import io.reactivex.functions.Consumer;

import java.util.List;

class EStoreShowCategories implements Consumer<List<Category>> {
    EStoreProductActivity activity;

    EStoreShowCategories(EStoreProductActivity productActivity) {
        this.activity = productActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(List<Category> categories) {
        // Clearing first means each new emission replaces the list instead of appending to it.
        this.activity.categoryList.clear();
        Category catAll = new Category();
        catAll.setCategoryName("All Items");
        // The count reads activity.category and activity.subCategory, so both must be set before
        // accept runs.
        catAll.setProductCount(DatabaseHelper.getsInstance(QBApp.getInstance()).getProductCount(this.activity, new String[]{"All Items", "SERVICE"}, this.activity.category.getCategoryID(), this.activity.subCategory.getSubCatID()));
        this.activity.categoryList.add(catAll);
        this.activity.categoryList.addAll(categories);
        this.activity.setUpCategorySubCatView();
    }
}
