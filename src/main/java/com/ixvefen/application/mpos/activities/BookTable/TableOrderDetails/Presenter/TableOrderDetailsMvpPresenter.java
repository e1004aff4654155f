/*
 * Sets out what a table-order-details presenter must offer: starting from a saved Bundle, handling
 * floor, room and table picks by list position, validating and saving, and changing or removing
 * the customer.
 */
package com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.BookTable.TableOrderDetails.View.TableOrderDetailsView;

interface TableOrderDetailsMvpPresenter<V extends TableOrderDetailsView> extends MVPPresenter<V> {

    void initData(Bundle savedInstanceState);

    void onFloorClick(int position);

    void onRoomClick(int position);

    void onTableClick(int position);

    Boolean validateData();

    void saveDetails();

    void updateCustomerAddress();

    void removeCustomer();
}
