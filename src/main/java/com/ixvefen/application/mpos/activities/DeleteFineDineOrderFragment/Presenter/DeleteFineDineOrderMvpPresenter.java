/*
 * Declares the presenter operations for the void-order screen: loading cart items from arguments,
 * changing each item's void quantity, checking whether anything can be voided, and printing the
 * void KOT.
 */
package com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.View.DeleteFineDineOrderView;
import com.ixvefen.application.mpos.models.OrderItem;

interface DeleteFineDineOrderMvpPresenter<V extends DeleteFineDineOrderView> extends MVPPresenter<V> {

    void onCartItemQuantityChanges(OrderItem item, Boolean isIncrease, double qty);

    void removeItem();

    void initData(Bundle arguments);

    void checkPermissionToVoid();

    void printVoidKOT();
}
