/*
 * Dialog click handler that, on Done, calls navigateToActivity(true) on the fragment and then
 * shows a debug toast with the order's getPineLabTransactionID value; Cancel does nothing at all.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;

import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;

class PineLabTidListener implements GenericDialog.DialogClick {
    final NewPaymentFragment fragment;
    final Order order;

    PineLabTidListener(NewPaymentFragment newPaymentFragment, Order order) {
        fragment = newPaymentFragment;
        this.order = order;
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

    @Override
    public void onDone(Dialog dialog) {
        fragment.navigateToActivity(true);
        CommonUtils.showDebugToast("TID=" + order.getPineLabTransactionID());
    }
}
