/*
 * View side of the business-profile screen: the presenter pushes the stored chain and store
 * through setBusinessData and calls showNextPage after a successful save.
 */
package com.ixvefen.application.mpos.activities.SetupBusiness.BusinessProfileView;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Store;

public interface BusinessView extends MVPView {

    void setBusinessData(Chain chain, Store store);
    void showNextPage();
}
