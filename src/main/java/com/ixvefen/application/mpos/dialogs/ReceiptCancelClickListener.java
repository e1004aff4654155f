/*
 * Dismisses the receipt email dialog held in the dialog field when clicked.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

class ReceiptCancelClickListener implements View.OnClickListener {
    SendReceiptEmailDialog dialog;
    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();

    }
}
