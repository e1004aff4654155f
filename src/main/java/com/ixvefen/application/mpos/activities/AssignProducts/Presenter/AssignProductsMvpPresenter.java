/*
 * Contract between the assign-products screen and its presenter. The presenter owns the loaded
 * products, the selected products, the search suggestions and the requested category types. The
 * view drives it through selection, search and category filter calls.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.AssignProducts.View.AssignProductsView;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.ArrayList;

interface AssignProductsMvpPresenter<V extends AssignProductsView> extends
        MVPPresenter<V> {
    ArrayList<String> getAllRequestedCategoryType();

    ArrayList<Product> getSearchSuggestions();

    ArrayList<Product> getAllProducts();

    ArrayList<Product> getSelectedProduct();

    void initData(Bundle bundle);

    void addAllItems();

    void removeAllProducts();

    void addItem(Product item);

    void removeItem(Product item);

    Boolean isAssigned(Product item);

    void searchQuery(String query);

    void onCatSubCatSelection(String type, Category category, SubCategory subCategory);

    /**
     * Returns the dialog mode read in initData.
     */
    int getOnProductClickDialog();
}
