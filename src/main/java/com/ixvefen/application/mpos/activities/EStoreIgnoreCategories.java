/*
 * Receives a category list and discards it, since accept has an empty body; the constructor does
 * nothing either.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.models.Category;

import io.reactivex.functions.Consumer;

import java.util.List;

class EStoreIgnoreCategories implements Consumer<List<Category>> {
    EStoreIgnoreCategories() {
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(List<Category> categories) throws Exception {
    }
}
