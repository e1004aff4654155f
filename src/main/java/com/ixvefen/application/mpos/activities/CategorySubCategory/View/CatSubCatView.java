/*
 * Callbacks the category presenter uses to build the product type selector and to create or
 * refresh the category list.
 */
package com.ixvefen.application.mpos.activities.CategorySubCategory.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

import java.util.ArrayList;

public interface CatSubCatView extends MVPView {
    void setUpProductTypeLayout(ArrayList<String> product_types);

    void initializeRecyclerView();

    void refreshList();
}
