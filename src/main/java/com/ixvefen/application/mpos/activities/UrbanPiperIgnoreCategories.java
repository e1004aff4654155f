/*
 * Receives a category list as an RxJava consumer and discards it, leaving all state unchanged.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.models.Category;

import io.reactivex.functions.Consumer;

import java.util.List;

class UrbanPiperIgnoreCategories implements Consumer<List<Category>> {

    @Override
    public void accept(List<Category> categoryList) throws Exception {

    }
}
