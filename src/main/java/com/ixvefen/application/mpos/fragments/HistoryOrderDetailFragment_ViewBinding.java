/*
 * Binds the views of a HistoryOrderDetailFragment layout to that fragment's fields, wires one
 * click handler, and later releases both. The constructor looks up each id under source and
 * assigns the result to the matching target field. It then puts a debouncing click listener on the
 * customer row that calls tappedCustomer. unbind reverses this: it nulls every field the
 * constructor assigned, detaches the listener and drops the target reference. So unbind must
 * follow a completed constructor, and it works only once per instance.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * Holds the fragment and the clickable customer view between binding and unbinding; a null target
 * marks the bindings as already cleared.
 */
public class HistoryOrderDetailFragment_ViewBinding implements Unbinder {
  private HistoryOrderDetailFragment target;

  /**
   * Kept only so unbind can detach the click listener it set, since no target field holds the
   * ll_customer view.
   */
  private View customerView;

  /**
   * Every required lookup throws if its id is absent under source or the found view is not of the
   * requested class, so a layout lacking any of these views fails here rather than on first use.
   */
  public HistoryOrderDetailFragment_ViewBinding(final HistoryOrderDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the error message that names the missing or mistyped
    // field.
    target.tvOrderID = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderID'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.layoutCustomerInfo = Utils.findRequiredViewAsType(source, R.id.layout_customer_info, "field 'layoutCustomerInfo'", LinearLayout.class);
    target.tvPrintOrder = Utils.findRequiredViewAsType(source, R.id.print_button, "field 'tvPrintOrder'", TextView.class);
    target.tvRefundOrder = Utils.findRequiredViewAsType(source, R.id.refund_button, "field 'tvRefundOrder'", TextView.class);
    target.tvAddedCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_added_customer_name, "field 'tvAddedCustomerName'", TextView.class);
    target.tvAddedCustomerDetails = Utils.findRequiredViewAsType(source, R.id.tv_mobile_no, "field 'tvAddedCustomerDetails'", TextView.class);
    target.tvCustomerAddrees = Utils.findRequiredViewAsType(source, R.id.tv_customer_addrees, "field 'tvCustomerAddrees'", TextView.class);
    target.paymentStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'paymentStatus'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount_price, "field 'tvTotalAmount'", TextView.class);
    target.tvRoundingAmount = Utils.findRequiredViewAsType(source, R.id.tv_rounding_value, "field 'tvRoundingAmount'", TextView.class);
    target.tvSubTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_amount, "field 'tvSubTotalAmount'", TextView.class);
    target.layoutDiscount = Utils.findRequiredViewAsType(source, R.id.ll_extra_discount, "field 'layoutDiscount'", LinearLayout.class);
    target.layoutCharges = Utils.findRequiredViewAsType(source, R.id.ll_extra_charge, "field 'layoutCharges'", LinearLayout.class);
    target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.ll_extra_taxes, "field 'layoutTaxes'", LinearLayout.class);
    target.tvDiscountValue = Utils.findRequiredViewAsType(source, R.id.tv_discount_value, "field 'tvDiscountValue'", TextView.class);
    target.tvChargeValue = Utils.findRequiredViewAsType(source, R.id.tv_charge_value, "field 'tvChargeValue'", TextView.class);
    target.tvTaxValue = Utils.findRequiredViewAsType(source, R.id.tv_tax_value, "field 'tvTaxValue'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivOrderTag = Utils.findRequiredViewAsType(source, R.id.iv_order_tag, "field 'ivOrderTag'", ImageView.class);
    target.layoutPaymentTypes = Utils.findRequiredViewAsType(source, R.id.layout_payment_types, "field 'layoutPaymentTypes'", LinearLayout.class);
    target.unpaidAmountContainer = Utils.findRequiredViewAsType(source, R.id.unpaid_amount_container, "field 'unpaidAmountContainer'", RelativeLayout.class);
    target.tvUnpaidAmount = Utils.findRequiredViewAsType(source, R.id.tv_unpaid_amount, "field 'tvUnpaidAmount'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    // The iv_email view is requested as a TextView, so the layout must declare it as a TextView or
    // subclass or binding fails.
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.iv_email, "field 'ivEmail'", TextView.class);
    target.tvFixedPriceSale = Utils.findRequiredViewAsType(source, R.id.tv_fixed_price_sale, "field 'tvFixedPriceSale'", TextView.class);
    target.tvDispatch = Utils.findRequiredViewAsType(source, R.id.tv_dispatch, "field 'tvDispatch'", TextView.class);
    target.tvOrderDelivered = Utils.findRequiredViewAsType(source, R.id.tv_orderDelivered, "field 'tvOrderDelivered'", TextView.class);
    target.tvPrintKot = Utils.findRequiredViewAsType(source, R.id.print_kot_button, "field 'tvPrintKot'", TextView.class);
    target.tvPannumber = Utils.findRequiredViewAsType(source, R.id.tv_panNumber, "field 'tvPannumber'", TextView.class);
    // These four lookups return null instead of throwing when the id is missing, so tvBillDetails,
    // tvChallanNumber, tvPBMTransactionNumber and ll_taxes may be null and fragment code must
    // check them.
    target.tvBillDetails = Utils.findOptionalViewAsType(source, R.id.tv_bill_details, "field 'tvBillDetails'", TextView.class);
    target.tvChallanNumber = Utils.findOptionalViewAsType(source, R.id.tv_challanNumber, "field 'tvChallanNumber'", TextView.class);
    target.tvPBMTransactionNumber = Utils.findOptionalViewAsType(source, R.id.tv_PBMTransactionNumber, "field 'tvPBMTransactionNumber'", TextView.class);
    target.ll_taxes = Utils.findOptionalViewAsType(source, R.id.ll_taxes, "field 'll_taxes'", RelativeLayout.class);

    // rlUploadImage receives the textViewUploadInvoiceImages view as a TextView; the field name
    // and id differ, so renaming either side needs care.
    target.rlUploadImage = Utils.findRequiredViewAsType(source, R.id.textViewUploadInvoiceImages, "field 'rlUploadImage'",TextView.class);
    target.textViewInvoiceImages = Utils.findRequiredViewAsType(source, R.id.textViewInvoiceImages, "field 'textViewInvoiceImages'",TextView.class);
    target.recyclerViewInvoiceImages = Utils.findRequiredViewAsType(source, R.id.recyclerViewInvoiceImages, "field 'recyclerViewInvoiceImages'",RecyclerView.class);
    target.progressBarInvoiceImages = Utils.findRequiredViewAsType(source, R.id.progressBarInvoiceImages, "field 'progressBarInvoiceImages'",ProgressBar.class);
    target.llInvoiceImage = Utils.findRequiredViewAsType(source, R.id.llInvoiceImage, "field 'llInvoiceImage'",LinearLayout.class);
    target.tvViewInvoice = Utils.findRequiredViewAsType(source, R.id.tv_view_invoice, "field 'tvViewInvoice'",TextView.class);


    // Untyped required lookup; a missing ll_customer throws with a message naming the
    // tappedCustomer method rather than a field.
    view = Utils.findRequiredView(source, R.id.ll_customer, "method 'tappedCustomer'");
    customerView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap should reach
    // tappedCustomer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the captured constructor parameter, not this.target, so the call would still reach
        // the fragment after unbind if the listener were not removed.
        target.tappedCustomer();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is set to null.
    HistoryOrderDetailFragment target = this.target;
    // A second call, or a call after a prior clear, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields marks this binding as used, so any later call fails
    // at the check above.
    this.target = null;

    // Nulling each view field stops the fragment from holding a view hierarchy that is no longer
    // shown; the list mirrors the constructor's assignments and must change with it.
    target.tvOrderID = null;
    target.tvOrderTime = null;
    target.tvOrderAmount = null;
    target.tvItemCount = null;
    target.layoutCustomerInfo = null;
    target.tvPrintOrder = null;
    target.tvRefundOrder = null;
    target.tvAddedCustomerName = null;
    target.tvAddedCustomerDetails = null;
    target.tvCustomerAddrees = null;
    target.paymentStatus = null;
    target.tvTotalAmount = null;
    target.tvRoundingAmount = null;
    target.tvSubTotalAmount = null;
    target.layoutDiscount = null;
    target.layoutCharges = null;
    target.layoutTaxes = null;
    target.tvDiscountValue = null;
    target.tvChargeValue = null;
    target.tvTaxValue = null;
    target.tvNotes = null;
    target.layoutHeader = null;
    target.ivBack = null;
    target.ivOrderTag = null;
    target.layoutPaymentTypes = null;
    target.unpaidAmountContainer = null;
    target.tvUnpaidAmount = null;
    target.tvDelete = null;
    target.ivEmail = null;
    target.tvFixedPriceSale = null;
    target.tvDispatch = null;
    target.tvOrderDelivered = null;
    target.tvPrintKot = null;
    target.tvPannumber = null;
    // Optional fields are cleared too, even if their lookups returned null.
    target.tvBillDetails = null;
    target.tvChallanNumber = null;
    target.tvPBMTransactionNumber = null;
    target.ll_taxes = null;
    target.rlUploadImage = null;
    target.textViewInvoiceImages = null;
    target.recyclerViewInvoiceImages = null;
    target.progressBarInvoiceImages = null;
    target.llInvoiceImage = null;
    target.tvViewInvoice = null;

    // customerView is never null here, because the constructor either set it or threw. Removing
    // the listener drops the anonymous class that holds the fragment, so the view no longer keeps
    // the fragment reachable.
    customerView.setOnClickListener(null);
    customerView = null;
  }
}
