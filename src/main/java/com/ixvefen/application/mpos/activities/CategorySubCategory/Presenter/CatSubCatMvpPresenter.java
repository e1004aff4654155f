/*
 * Contract for the category screen's presenter: initData picks the starting product type and
 * loads, fetchCategory reloads for a type, and the getters expose the loaded categories and
 * current type.
 */
package com.ixvefen.application.mpos.activities.CategorySubCategory.Presenter;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.CategorySubCategory.View.CatSubCatView;
import com.ixvefen.application.mpos.models.Category;

import java.util.ArrayList;

interface CatSubCatMvpPresenter<V extends CatSubCatView> extends MVPPresenter<V> {
    void initData(ArrayList<String> productTypeList);

    void fetchCategory(String productType, Boolean isFirstLoad);

    ArrayList<Category> getAllCategory();

    String getProductType();
}
