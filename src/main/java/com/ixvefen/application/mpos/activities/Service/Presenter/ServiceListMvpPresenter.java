package com.ixvefen.application.mpos.activities.Service.Presenter;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Service.View.ServiceListView;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;

/**
 * This is the Presenter interface which holds the presenter methods related to Service list screen
 */
interface ServiceListMvpPresenter<V extends ServiceListView> extends MVPPresenter<V> {

    /**
     * Initialize the data in the service list screen
     */
    void initData();

    /**
     * Function that is called when Category or Sub Category is selected
     * @param category Category object that is selected
     * @param subCategory subCategory object that is selected
     */
    void onCategorySelection(Category category, SubCategory subCategory);
}
