package com.ixvefen.application.mpos.activities.Service.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Product;

import java.util.List;

/**
 * This is MVPView interface for ServiceListView and holds the view methods
 * that need to be implemented by the service list screen
 */
public interface ServiceListView  extends MVPView {

    /**
     * This function is used to initialize the service recycler view
     */
    void initializeServiceRecyclerView();

    /**
     * This function will initialize the service search suggestion recycler view
     */
    void initializeSearchServiceRecyclerView();

    /**
     * This function is used to show the Progress bar when search is started.
     */
    void startSearching();
    /**
     *  Hiding the progress bar after search is finished or canceled.
     */
    void stopSearching();
    /**
     * To update the pagination value and to show the progress when the items are added.
     *
     * @param isServiceLoaded the loaded services.
     * @param pageoffeset the page offset of the loaded services.
     */
    void onProductLoaded(List<Product> isServiceLoaded,int pageoffeset);
    /**
     * This method is used to notify the service search view that data has changed.
     */
    void refreshProductSearchAdapter();
    /**
     * Update the category and sub category name.
     *
     * @param catSubcatName Category and Sub category name.
     */
    void updateCatSubCatName(String catSubcatName);
}
