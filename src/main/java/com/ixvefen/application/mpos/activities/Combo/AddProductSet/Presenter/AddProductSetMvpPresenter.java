/*
 * Declares what the product-set editing screen asks of its presenter: load an existing set or
 * start a new one, keep the selected products and quantity, validate the input, and save or delete
 * the set.
 */
package com.ixvefen.application.mpos.activities.Combo.AddProductSet.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Combo.AddProductSet.View.ProductSetView;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;

interface AddProductSetMvpPresenter<V extends ProductSetView> extends MVPPresenter<V> {

    /**
     * AddProductSetPresenter expects this bundle to be non-null, with an optional "PRODUCT_SET"
     * parcelable for editing.
     */
    void initData(Bundle data);

    void setSelectedProduct(ArrayList<Product> products);

    void callRefreshList();

    ArrayList<Product> getSelectedProducts();

    void removeProduct(Product product);

    void saveProductSet();

    /**
     * Validation is separate from saving, so the view calls this before saveProductSet.
     */
    Boolean validateData();

    int getProductSetQuantity();

    void updateProductSetQuantity(int quantity);

    void deleteProductSet();

}
