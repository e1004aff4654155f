/*
 * Fills the payment view with the cart items held by the QBApp instance; the constructor hands
 * context and data manager to BaseMvpPresenter.
 */
package com.ixvefen.application.mpos.activities.Payment.Presenter;

import android.content.Context;

import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.Payment.View.PaymentView;
import com.ixvefen.application.mpos.app.QBApp;

public class PaymentPresenter<V extends PaymentView> extends BaseMvpPresenter<V>
        implements PaymentMvpPresenter<V>{
    public PaymentPresenter(Context context, StorageHolder dataManager) {
        super(context, dataManager);
    }


    @Override
    public void initData() {
        // Call only after onAttach, since getMvpView supplies the target.
        getMvpView().setAdapter(QBApp.getInstance().getCartItems());

    }
}
