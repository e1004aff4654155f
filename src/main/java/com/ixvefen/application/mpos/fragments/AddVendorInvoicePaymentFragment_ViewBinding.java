/*
 * Looks up each view that an invoice payment fragment needs from its inflated layout by resource
 * id and stores it in the fragment's fields, then clears those fields on unbind. The constructor
 * does all lookups at once, so the fragment's fields are usable as soon as it returns. unbind may
 * run only once and throws if called again.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddVendorInvoicePaymentFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private AddVendorInvoicePaymentFragment target;

  public AddVendorInvoicePaymentFragment_ViewBinding(AddVendorInvoicePaymentFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type, and the quoted field name appears in that error message.
    target.tvVendorName = Utils.findRequiredViewAsType(source, R.id.tv_vendor_name, "field 'tvVendorName'", TextView.class);
    target.tvCreationDate = Utils.findRequiredViewAsType(source, R.id.tv_created_date, "field 'tvCreationDate'", TextView.class);
    target.tvDueDate = Utils.findRequiredViewAsType(source, R.id.tv_due_date, "field 'tvDueDate'", TextView.class);
    // Field names and layout ids do not always match, as here where the amount field reads the
    // view with id tv_total_amount.
    target.tvInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvInvoiceAmount'", TextView.class);
    target.tvAmountPaid = Utils.findRequiredViewAsType(source, R.id.tv_amount_paid, "field 'tvAmountPaid'", TextView.class);
    target.tvInvoiceStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvInvoiceStatus'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tvRemainingAmount = Utils.findRequiredViewAsType(source, R.id.tv_remaining_amount, "field 'tvRemainingAmount'", TextView.class);
    target.invoicePaymentListview = Utils.findRequiredViewAsType(source, R.id.invoice_payment_listview, "field 'invoicePaymentListview'", RecyclerView.class);
    // The add-payment container is looked up under the id layout_make_payment.
    target.layoutAddPayment = Utils.findRequiredViewAsType(source, R.id.layout_make_payment, "field 'layoutAddPayment'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddVendorInvoicePaymentFragment target = this.target;
    // A second unbind fails here instead of silently nulling fields on an already released
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to views of a layout that is being torn
    // down.
    target.tvVendorName = null;
    target.tvCreationDate = null;
    target.tvDueDate = null;
    target.tvInvoiceAmount = null;
    target.tvAmountPaid = null;
    target.tvInvoiceStatus = null;
    target.tvRemarks = null;
    target.tvRemainingAmount = null;
    target.invoicePaymentListview = null;
    target.layoutAddPayment = null;
  }
}
