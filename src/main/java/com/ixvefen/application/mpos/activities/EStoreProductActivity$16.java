package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.models.Category;

import io.reactivex.functions.Consumer;

import java.util.List;

class EStoreProductActivity$16 implements Consumer<List<Category>> {
    EStoreProductActivity$16() {
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(List<Category> categories) throws Exception {
    }
}
