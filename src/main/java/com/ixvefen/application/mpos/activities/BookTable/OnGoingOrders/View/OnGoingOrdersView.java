/*
 * Calls the ongoing-orders presenter makes on its screen: set up the order list and type spinner,
 * refresh, and update the adapter.
 */
package com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

import java.util.ArrayList;

public interface OnGoingOrdersView extends MVPView {
    void initializeOrderRecyclerView();
    void initializeOrderTypeSpinner(ArrayList<String> orderTypeList);

    void refreshOrderList();
    void updateAdapter();
}
