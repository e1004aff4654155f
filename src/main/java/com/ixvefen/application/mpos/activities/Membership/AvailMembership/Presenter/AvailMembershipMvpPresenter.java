/*
 * Declares the presenter operations the avail-membership screen calls: setup from a Bundle,
 * loading one membership's items, and adding, removing, counting and looking up the services
 * selected from memberships.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership.Presenter;

import android.os.Bundle;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.View.AvailMembershipView;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;

interface AvailMembershipMvpPresenter<V extends AvailMembershipView> extends MVPPresenter<V> {

    void init(Bundle mBundle);

    void fetchMemberShipItems(Product mProduct);

    void addService(Product mProduct);

    void removeService(Product mProduct);

    Boolean getIsAssigned(Product mProduct);

    ArrayList<Product> getSelectedServiceVariant(Product mSerice);

    void updateItem(Product mProduct, Boolean isAdd);

    void updateItemForAppointment(Product selectedProduct, int position, Boolean isAdd);
}
