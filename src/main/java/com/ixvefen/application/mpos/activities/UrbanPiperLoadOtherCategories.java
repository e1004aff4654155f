/*
 * When called, returns the category list that CategoryDao.getAllCategoryList gives for "OTHER", so
 * the lookup runs on whatever thread executes this Callable.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.models.Category;

import java.util.List;
import java.util.concurrent.Callable;

 class UrbanPiperLoadOtherCategories implements Callable<List<Category>> {
        @Override
        public List<Category> call() throws Exception {
            return CategoryDao.getAllCategoryList("OTHER");
        }
    }
