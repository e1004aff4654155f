package com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter;

import android.content.Context;

import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;

/**
 * Base of the screens' presenters: keeps the context and storage it was built with and the view
 * attached between onAttach and onDetach (getMvpView is null outside that span).
 */
public class BaseMvpPresenter<V extends MVPView> implements MVPPresenter<V> {

    private final Context context;
    private final StorageHolder storageHolder;
    private V mvpView;

    public BaseMvpPresenter(Context context, StorageHolder storageHolder) {
        this.context = context;
        this.storageHolder = storageHolder;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void onDetach() {
        this.mvpView = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public Context getContext() {
        return context;
    }

    public StorageHolder getStorageHolder() {
        return storageHolder;
    }
}
