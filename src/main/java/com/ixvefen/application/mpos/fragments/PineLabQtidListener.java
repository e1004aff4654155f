/*
 * Dialog click handler that, on Done, shows a debug toast with the order's getPineLabTransactionID
 * value and then calls navigateToActivity(true) on the fragment; Cancel does nothing, leaving the
 * fragment where it is.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;

import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;

class PineLabQtidListener implements GenericDialog.DialogClick {
    final NewPaymentFragment fragment;
    final Order order;

    PineLabQtidListener(NewPaymentFragment newPaymentFragment, Order order) {
        fragment = newPaymentFragment;
        this.order = order;
    }

    @Override
    public void onCancel(Dialog dialog) {
    }

    @Override
    public void onDone(Dialog dialog) {
        CommonUtils.showDebugToast("QTID=" + order.getPineLabTransactionID());
        fragment.navigateToActivity(true);
    }
}
