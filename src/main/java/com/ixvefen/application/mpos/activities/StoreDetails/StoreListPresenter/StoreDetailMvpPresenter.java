/*
 * Presenter contract for store details: initData reads the launch arguments, then setDataToServer
 * registers the device either for an existing store or with new store info.
 */
package com.ixvefen.application.mpos.activities.StoreDetails.StoreListPresenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.StoreDetails.StoreDetailView.StoreDetailView;
import com.ixvefen.application.mpos.models.Store;

interface StoreDetailMvpPresenter<V extends StoreDetailView> extends MVPPresenter<V> {
   void initData(Bundle args);
   void setDataToServer(boolean isStoreInfoAdded, Store selectedStore);

}
