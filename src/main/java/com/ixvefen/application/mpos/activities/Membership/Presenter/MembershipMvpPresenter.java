/*
 * Presenter contract for the membership list screen: init prepares the view and starts loading,
 * fetchAllMembership reloads, and getMembershipList exposes the loaded products.
 */
package com.ixvefen.application.mpos.activities.Membership.Presenter;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Membership.View.MembershipView;
import com.ixvefen.application.mpos.models.Product;

import java.util.ArrayList;

interface MembershipMvpPresenter<V extends MembershipView> extends MVPPresenter<V> {

    void init();

    void fetchAllMembership();

    ArrayList<Product> getMembershipList();
}
