/*
 * Loads membership products in the background and keeps them in one list that the view reads after
 * each refresh. init sets up the toolbar and recycler view before starting the first fetch. Each
 * fetch replaces the list contents in place once FetchProductTask reports back, then asks the view
 * to refresh.
 */
package com.ixvefen.application.mpos.activities.Membership.Presenter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Membership.View.MembershipView;
import com.ixvefen.application.mpos.connections.FetchProductTask;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class MembershipPresenter<V extends MembershipView> extends BaseMvpPresenter<V> implements MembershipMvpPresenter<V> {

    /**
     * The same list instance lives as long as the presenter, because fetches clear and refill it
     * rather than reassign it, so whoever holds getMembershipList's result sees new data.
     */
    ArrayList<Product> membershipList = new ArrayList<>();
    Category category = new Category();
    SubCategory subCategory = new SubCategory();

    public MembershipPresenter(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
    }

    @Override
    public void init() {
        ((MembershipView) getMvpView()).setUpToolbar();
        ((MembershipView) getMvpView()).initializeMembershipRecyclerView();
        fetchAllMembership();
    }

    @Override
    public void fetchAllMembership() {
        // The context is cast to Activity, so this presenter must be built with an Activity. The
        // task gets five strings: "All Items", the IDs of freshly constructed Category and
        // SubCategory objects, "MEMBERSHIP" and "false".
        new FetchProductTask((Activity) getContext(),
                new FetchProductTask.OnProductFetched() {
                    @Override
                    public void onProductLoaded(List<Product> products) {
                        membershipList.clear();
                        membershipList.addAll(products);
                        ((MembershipView) getMvpView()).refreshList();

                    }
                }, null, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"All Items", category.getCategoryID() + "", subCategory.getSubCatID() + "", "MEMBERSHIP", "false"});
    }

    @Override
    public ArrayList<Product> getMembershipList() {
        return membershipList;
    }
}
