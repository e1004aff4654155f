package com.ixvefen.application.mpos.activities.SetupBusiness.BusinessPresenter;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessProfileView.BusinessView;
import com.ixvefen.application.mpos.views.BusyDialog;

/**
 * Contract for the business profile screen presenter.
 */
interface BusinessMvpPresenter<V extends BusinessView> extends MVPPresenter<V> {
    /**
     * Hands the stored chain and store to the view to fill in the form.
     */
    void initData();

    /**
     * Saves the edited business details.
     */
    void checkDataForUpdate(String companyName,
                            String storeName,
                            String regAddCountry,
                            String brandEmail,
                            int userID,
                            String brandName,
                            String gender,
                            String currencyCode,
                            String firstName,
                            String middleName,
                            String lastName,
                            String industry,
                            String industrySubType,
                            String brandFSSAINo,
                            String outletFSSAINo,
                            int isAutoLoadProducts,
                            String currencyOnBill,
                            String panNumber,
                            String IRDRegistrationType,
                            BusyDialog dialog);
}
