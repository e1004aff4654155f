/*
 * Declares the operations, beyond the empty MVPView marker, that an assign-products screen offers:
 * setting up and refreshing a product list and a search list, showing category text, signalling
 * loading and search state, and toggling a select-all control.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

public interface AssignProductsView extends MVPView {

    void initializeRecyclerView();

    void initializeSearchRecyclerView();

    void refreshList();

    void refreshProductSearchAdapter();

    void updateCatSubCatText(String catSubCat);

    void productsLoading();

    void startSearching();

    void stopSearching();

    void isShowSelectAll(boolean isShow);
}
