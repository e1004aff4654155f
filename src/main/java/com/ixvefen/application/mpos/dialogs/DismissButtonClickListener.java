/*
 * Click listener that dismisses the dialog held by its linked PaymentTypeDialog; that field must
 * be set first.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

class DismissButtonClickListener implements View.OnClickListener {
   PaymentTypeDialog paymentTypeDialog;
   @Override
   public void onClick(View view) {
     paymentTypeDialog.dialog.dismiss();
   }
 }
