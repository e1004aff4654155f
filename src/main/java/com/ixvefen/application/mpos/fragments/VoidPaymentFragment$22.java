/*
 * Click listener that applies the held OrderPayment through the fragment and then dismisses the
 * fragment's snackbar. Both fields must be set before any click, because nothing here assigns
 * them.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;

import com.ixvefen.application.mpos.models.OrderPayment;

class VoidPaymentFragment$22 implements android.view.View.OnClickListener {
    OrderPayment orderPayment;
    VoidPaymentFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.applyPaymentAmount(orderPayment);
        fragment.snackbar.dismiss();
    }
}
