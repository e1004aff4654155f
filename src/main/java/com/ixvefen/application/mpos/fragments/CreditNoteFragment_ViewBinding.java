/*
 * Wires the credit note fragment's eight bound view fields to views found by ID in the inflated
 * layout, and clears them again on unbind. Construction fails if any required ID is missing or has
 * the wrong view type, so the layout and the fields must stay in step.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CreditNoteFragment_ViewBinding implements Unbinder {
  private CreditNoteFragment target;

  public CreditNoteFragment_ViewBinding(CreditNoteFragment target, View source) {
    this.target = target;

    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvAvailableBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvAvailableBalance'", TextView.class);
    target.tvSendOtp = Utils.findRequiredViewAsType(source, R.id.tv_send_otp, "field 'tvSendOtp'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvNoCreditNote = Utils.findRequiredViewAsType(source, R.id.tv_no_credit, "field 'tvNoCreditNote'", TextView.class);
    target.tvCreditNoteLabel = Utils.findRequiredViewAsType(source, R.id.creditNotes_label, "field 'tvCreditNoteLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditNoteFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the fragment throws NullPointerException.
    target.tvCustomerName = null;
    target.tvTotalAmount = null;
    target.tvAvailableBalance = null;
    target.tvSendOtp = null;
    target.etAmount = null;
    target.ivBack = null;
    target.tvNoCreditNote = null;
    target.tvCreditNoteLabel = null;
  }
}
