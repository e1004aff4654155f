/*
 * Dismiss listener for a PaymentTypeDialog that hides the soft keyboard once its dialog closes.
 */
package com.ixvefen.application.mpos.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.ixvefen.application.mpos.utils.CommonUtils;

class DialogDismissListener implements DialogInterface.OnDismissListener {
  PaymentTypeDialog paymentTypeDialog;
  @Override
  public void onDismiss(DialogInterface dialog) {
      if (paymentTypeDialog.dialog != null) {
          View dialog_view = paymentTypeDialog.dialog.getCurrentFocus();
          if (dialog_view == null) {
              // With nothing focused, a new blank view is made, so closeKeyboard always receives a
              // non-null view.
              dialog_view = new View(paymentTypeDialog.context);
          }
          CommonUtils.closeKeyboard(dialog_view);
      }
  }
  }
