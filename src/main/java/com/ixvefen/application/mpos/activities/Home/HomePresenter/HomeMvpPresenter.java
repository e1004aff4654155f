/*
 * Declares what the home screen's presenter must do, bound to a view type that extends HomeView.
 * That covers loading data, category and subcategory selection, product clicks, search results and
 * cart totals. It also covers adding plain or batch products to the cart and showing non-KOT
 * products.
 */
package com.ixvefen.application.mpos.activities.Home.HomePresenter;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

interface HomeMvpPresenter<V extends HomeView> extends MVPPresenter<V> {

    void initData();

    void updateSelectedCategory(Category category);

    /**
     * Receives the clicked product with a weight, its list position, a variant id, a call source
     * code and a product id.
     */
    void handleProductClick(Product product, double weight, int position, String variantId, int call_from, int productid);

    ArrayList<Category> getAllCategories();

    void showCategoriesOnHome();

    /**
     * Receives both a linear and a grid layout manager, so one method serves either product
     * layout.
     */
    void onVerticalScrollDirection(int scrollX, AppLinearLayoutManager linearLayoutManager, GridLayoutManager gridLayoutManager);

    void updateSelectedSubCategory(SubCategory subCategory);

    Category getSelectedCatagory();

    SubCategory getSelectedSubCategory();

    List<Product> getSearchProductList();

    boolean isProductAvailable();

    void calculateAmount();

    /**
     * Receives the order items already in the cart alongside the new product, its modifiers and
     * its variant price.
     */
    void addItemToCart(Product mProduct, double quantity, int position, String variantId, List<Modifier> modifierList, double variantPrice, ArrayList<OrderItem2> existingOrderItems,  ArrayList<CustomAttributes> arrCustomAttributes);
    /**
     * Takes the same arguments as addItemToCart, plus a batch id, batch number and KOT type.
     */
    void addProductBatchToCart(Product mProduct, double quantity, int position, String variantId, List<Modifier> modifierList, double variantPrice, ArrayList<OrderItem2> existingOrderItems, String batchId, String batchNumber, String kotType, ArrayList<CustomAttributes> arrCustomAttributes);


    void showNonKotProduct();
}
