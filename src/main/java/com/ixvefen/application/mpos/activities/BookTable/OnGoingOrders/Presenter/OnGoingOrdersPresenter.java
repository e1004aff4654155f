/*
 * Loads ongoing orders for its view. init first asks the view to set up its order list, then calls
 * fetchOnGoingOrderList. That method copies the current contents of OngoingOrderStore into
 * onGoingOrderList and asks the view to update its adapter.
 */
package com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.View.OnGoingOrdersView;
import com.ixvefen.application.mpos.database.OngoingOrderStore;
import com.ixvefen.application.mpos.models.Order;

import java.util.ArrayList;

public class OnGoingOrdersPresenter<V extends OnGoingOrdersView> extends BaseMvpPresenter<V> implements OnGoingMvpPresenter<V> {
    ArrayList<Order> onGoingOrderList = new ArrayList<>();

    @Override
    public void init(Bundle stateBundle) {
        getMvpView().initializeOrderRecyclerView();
        fetchOnGoingOrderList();
    }


    @Override
    public void fetchOnGoingOrderList() {
        // Clearing and refilling keeps the same list object instead of assigning a new one.
        onGoingOrderList.clear();
        onGoingOrderList.addAll(OngoingOrderStore.onGoingOrderList());
        getMvpView().updateAdapter();
    }

    protected OnGoingOrdersPresenter() {
        super(null, null);
    }
}
