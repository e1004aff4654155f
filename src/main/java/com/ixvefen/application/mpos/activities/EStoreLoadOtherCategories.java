/*
 * Returns, on each call(), the category list CategoryDao gives for the "OTHER" key; construction
 * queries nothing, so the caller picks when the read runs.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.models.Category;

import java.util.List;
import java.util.concurrent.Callable;

class EStoreLoadOtherCategories implements Callable<List<Category>> {
    EStoreLoadOtherCategories() {
    }

    @Override // java.util.concurrent.Callable
    public List<Category> call() throws Exception {
        return CategoryDao.getAllCategoryList("OTHER");
    }
}
