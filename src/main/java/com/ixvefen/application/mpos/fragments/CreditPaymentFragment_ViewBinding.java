/*
 * Binds the credit payment fragment's remarks view, voucher field, voucher layout and validation
 * text to views found by ID, failing on construction if any is missing or of another type. unbind
 * nulls them again.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.CustomRemarksView;

public class CreditPaymentFragment_ViewBinding implements Unbinder {
  private CreditPaymentFragment target;

  public CreditPaymentFragment_ViewBinding(CreditPaymentFragment target, View source) {
    this.target = target;

    target.mEtRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mEtRemarks'", CustomRemarksView.class);
    target.mEtVoucher = Utils.findRequiredViewAsType(source, R.id.et_voucher, "field 'mEtVoucher'", EditText.class);
    target.mVoucherLayout = Utils.findRequiredViewAsType(source, R.id.voucher_layout, "field 'mVoucherLayout'", RelativeLayout.class);
    target.mVoucherValidation = Utils.findRequiredViewAsType(source, R.id.tv_validation, "field 'mVoucherValidation'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditPaymentFragment target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these four fields are released, and the fragment must not use them after unbind.
    target.mEtRemarks = null;
    target.mEtVoucher = null;
    target.mVoucherLayout = null;
    target.mVoucherValidation = null;
  }
}
