/*
 * Looks up five views of the invoice form in the given root view and stores them in the target
 * fragment's fields. unbind clears those fields again. Each lookup throws, naming the field, when
 * the id is missing or the view has another type.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddVendorInvoiceFragment_ViewBinding implements Unbinder {
  private AddVendorInvoiceFragment target;

  public AddVendorInvoiceFragment_ViewBinding(AddVendorInvoiceFragment target, View source) {
    this.target = target;

    // The date field is bound to the due-date view id.
    target.tvInvoiceDate = Utils.findRequiredViewAsType(source, R.id.tv_invoice_due_date, "field 'tvInvoiceDate'", TextView.class);
    target.etInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.et_invoice_no, "field 'etInvoiceNumber'", EditText.class);
    target.etInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etInvoiceAmount'", EditText.class);
    target.etInvoiceRemarks = Utils.findRequiredViewAsType(source, R.id.et_invoice_remarks, "field 'etInvoiceRemarks'", EditText.class);
    target.spinnerVendorName = Utils.findRequiredViewAsType(source, R.id.spinner_vendor_name, "field 'spinnerVendorName'", Spinner.class);
  }

  @Override
  public void unbind() {
    AddVendorInvoiceFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInvoiceDate = null;
    target.etInvoiceNumber = null;
    target.etInvoiceAmount = null;
    target.etInvoiceRemarks = null;
    target.spinnerVendorName = null;
  }
}
