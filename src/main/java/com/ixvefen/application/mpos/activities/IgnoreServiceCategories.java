/*
 * Takes the loaded service categories and does nothing with them, so it acts as a pass-through in
 * the doOnNext stage of the category-loading chain.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.models.Category;

import io.reactivex.functions.Consumer;

import java.util.List;

class IgnoreServiceCategories implements Consumer<List<Category>> {
    @Override
    public void accept(List<Category> categories) throws Exception {
    }
}
