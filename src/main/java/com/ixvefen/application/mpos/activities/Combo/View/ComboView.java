/*
 * Declares what a combo screen view must provide beyond the base MVP view: setting up and
 * refreshing the combo list, toolbar, search box and product search list, and starting or stopping
 * search.
 */
package com.ixvefen.application.mpos.activities.Combo.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

public interface ComboView extends MVPView {
    void initializeComboRecyclerView();
    void initializeSearchBox();
    void refreshComboList();
    void setUpToolbar();
    void startSearching();
    void stopSearching();
    void initializeSearchRecyclerView();
    void refreshProductSearchAdapter();
}
