/*
 * Declares what the product-set screen offers its presenter: show the name, quantity and toolbar,
 * refresh the product list with a flag for enabling a button, report the typed name or a name
 * error, and close itself.
 */
package com.ixvefen.application.mpos.activities.Combo.AddProductSet.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.ComboGroup;

public interface ProductSetView extends MVPView {

    void updateView(int quantity, String productSetName);
    void setUpToolbar(ComboGroup productSet);
    void refreshList(Boolean enableButton);
    void initializeRecyclerView();

    String getProductSetName();
    void setProductSetNameError(String nameError);

    void closeFragment();
}
