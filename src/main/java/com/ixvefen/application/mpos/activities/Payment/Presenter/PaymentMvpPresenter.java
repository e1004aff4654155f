/*
 * Package-private presenter contract for payment screens, adding only initData to MVPPresenter for
 * PaymentView views.
 */
package com.ixvefen.application.mpos.activities.Payment.Presenter;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.MVPPresenter;
import com.ixvefen.application.mpos.activities.Payment.View.PaymentView;

interface PaymentMvpPresenter<V extends PaymentView> extends MVPPresenter<V> {

    public void initData();

}
