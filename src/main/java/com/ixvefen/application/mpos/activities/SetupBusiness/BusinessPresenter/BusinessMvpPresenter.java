package com.ixvefen.application.mpos.activities.SetupBusiness.BusinessPresenter;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessProfileView.BusinessView;
import com.ixvefen.application.mpos.views.BusyDialog;

/**
 * Contract for the business setup screen: fill the form from the saved chain and store, then save
 * what the merchant changed.
 */
interface BusinessMvpPresenter<V extends BusinessView> extends MVPPresenter<V> {
    void initData();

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
