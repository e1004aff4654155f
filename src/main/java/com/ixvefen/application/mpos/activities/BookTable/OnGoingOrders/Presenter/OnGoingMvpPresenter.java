/*
 * Presenter contract for the ongoing-orders screen: set it up from a saved-state bundle, then load
 * the order list.
 */
package com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.View.OnGoingOrdersView;

interface OnGoingMvpPresenter<V extends OnGoingOrdersView> extends MVPPresenter<V> {
    void init(Bundle saveInstanceStateBundle);

    void fetchOnGoingOrderList();
}
