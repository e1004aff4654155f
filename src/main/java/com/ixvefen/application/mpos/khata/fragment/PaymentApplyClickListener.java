/*
 * Click handler that applies its stored payment to its fragment's balance, then dismisses that
 * fragment's snackbar; both fields must be set before a click.
 */
package com.ixvefen.application.mpos.khata.fragment;

import android.view.View;

import com.ixvefen.application.mpos.models.OrderPayment;

class PaymentApplyClickListener implements View.OnClickListener

{
    OrderPayment payment;
    KhataPaymentFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.applyPayment(payment);
        fragment.snackbar.dismiss();
    }
}
