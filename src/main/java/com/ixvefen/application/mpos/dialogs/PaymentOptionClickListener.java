package com.ixvefen.application.mpos.dialogs;

import android.view.View;

import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.utils.CommonUtils;

/**
 * Tap handler for one payment option. It stores the option as selectedMethod, then either starts a
 * Pine Labs terminal request or records a blank-detail payment through setAccount and dismisses
 * the dialog. Card options on a Pine POS device, and system-integrated UPI options on one, return
 * early and leave the result to the terminal's reply.
 */
class PaymentOptionClickListener implements View.OnClickListener {
 PaymentTypeInfo paymentTypeInfo;
   PaymentTypeDialog paymentTypeDialog;
  @Override
  public void onClick(View v) {
      // Set first because setAccount reads the account and key from selectedMethod.
      paymentTypeDialog.selectedMethod = paymentTypeInfo;
      if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_CARD")) {
          if (StringUtils.isPinePos()) {
              // The billing reference is the next order ID with "-1" appended, e.g. 1005 becomes
              // 1005-1.
              paymentTypeDialog.MakePinelabPayment(CommonUtils.generateNextOrderID(paymentTypeDialog.context) + "-1", paymentTypeDialog.amount, "4001");
              return;
          } else {
              paymentTypeDialog.setAccount("", "", "", "", "", "", "", "");
          }
      } else if (paymentTypeInfo.getKey().equalsIgnoreCase("PAYMENT_UPI")) {
          if (StringUtils.isPinePos() && paymentTypeDialog.selectedMethod.getSystemIntegrated()) {
              paymentTypeDialog.MakePinelabUPIPayment(CommonUtils.generateNextOrderID(paymentTypeDialog.context) + "-1", paymentTypeDialog.amount);
              return;
          } else {
              paymentTypeDialog.setAccount("", "", "", "", "", "", "", "");
          }

      } else {
          paymentTypeDialog.setAccount("", "", "", "", "", "", "", "");
      }
      paymentTypeDialog.dialog.dismiss();
  }
 }
