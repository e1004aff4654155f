/*
 * Reacts to a QR transaction status result on behalf of a payment fragment. A result with status 1
 * and Tx_Status approved closes the QR dialog, removes the fragment's pending runnable from
 * handler2, records the payment with the MQR_Id and RRN_No values, and shows the success dialog.
 * Any other result can show its rsp_desc as a toast when showErrors is set. The constructor
 * assigns nothing, so fragment must be set before an approved result arrives.
 */
package com.ixvefen.application.mpos.fragments;

import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.MswipeQrGenration;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;

class MswipeQrStatusListener implements MswipeQrGenration {
    NewPaymentFragment fragment;
    boolean showErrors;

    MswipeQrStatusListener() {
    }

    @Override
    public void checkTransactionStatus(JsonObject jsonObject) {
        if (jsonObject.has("status") && jsonObject.get("status").getAsString().equalsIgnoreCase("1")
                && jsonObject.has("Tx_Status") && jsonObject.get("Tx_Status").getAsString().equalsIgnoreCase("approved")) {
            // An approved result missing either identifier is dropped silently: no dialog change,
            // no record and no toast.
            if (!jsonObject.has("MQR_Id") || !jsonObject.has("RRN_No")) {
                return;
            }
            if (!(fragment.paymentDialog == null || !fragment.paymentDialog.isQrDialogShowing())) {
                fragment.paymentDialog.qrDialogDismiss();
            }
            NewPaymentFragment.handler2.removeCallbacks(fragment.pendingRunnable);
            // The amount is parsed again from the fragment's amount field rather than taken from
            // the status result.
            fragment.updatePineLabsCardPayments(StringUtils.parseDouble(fragment.etAmount.getText().toString()), "", "", "", jsonObject.get("MQR_Id").getAsString(), jsonObject.get("RRN_No").getAsString(), "", "", "");
            fragment.showPaymentSuccessDialog(fragment.etAmount.getText().toString());
        } else if (showErrors && jsonObject.has("rsp_desc")) {
            CommonUtils.showToast(jsonObject.get("rsp_desc").getAsString());
        }
    }

    @Override
    public void displayQrDialog(JsonObject jsonObject) {
    }
}
