/*
 * Presenter contract for the store list screen. initData loads the screen's extras, and
 * setDataToServer registers the device against either an existing store or a new one.
 */
package com.ixvefen.application.mpos.activities.StoreList.StoreListPresenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.StoreList.StoreListView.StoreListView;
import com.ixvefen.application.mpos.models.Store;

interface SingInMvpPresenter<V extends StoreListView> extends MVPPresenter<V> {
    void initData(Bundle extras);

    void setDataToServer(int storeID, boolean isStoreNotExist, Store selectedStore);
}
