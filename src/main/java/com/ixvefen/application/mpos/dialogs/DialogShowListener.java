/*
 * On the show event, calls show() again on the linked PaymentTypeDialog's dialog.
 */
package com.ixvefen.application.mpos.dialogs;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
 PaymentTypeDialog paymentTypeDialog;
@Override
public void onShow(DialogInterface dialog) {
    paymentTypeDialog.dialog.show();

  }
 }
