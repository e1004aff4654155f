/*
 * Connects a RefundWithoutInvoicePreviewFragment to the views of an inflated layout, and later
 * detaches them. The constructor looks up each view by resource id under the given root and
 * assigns it straight into the fragment's package-visible fields, so the fragment can use them as
 * soon as construction returns. unbind clears the same fields and may run only once. Construction
 * must come before unbind, and the fragment must not touch these fields after unbind, because they
 * are null by then.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * Implements the ButterKnife Unbinder contract, so whoever holds this object decides when the
 * fragment's view references are dropped.
 */
public class RefundWithoutInvoicePreviewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null also marks that
   * the bindings were cleared.
   */
  private RefundWithoutInvoicePreviewFragment target;

  /**
   * Binds every field eagerly. source is the root view of the fragment's layout. A required id
   * that is absent, or whose view is of another class, makes the lookup throw, so a layout change
   * that drops or retypes one of these views fails here rather than later in fragment code.
   */
  public RefundWithoutInvoicePreviewFragment_ViewBinding(RefundWithoutInvoicePreviewFragment target,
      View source) {
    this.target = target;

    // The description string passed with each lookup names the target field, and ButterKnife uses
    // it only in the error message when the lookup fails.
    target.recyclerViewProductListForRefundWithoutInvoice = Utils.findRequiredViewAsType(source, R.id.recyclerViewProductList, "field 'recyclerViewProductListForRefundWithoutInvoice'", RecyclerView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'textViewHeader'", TextView.class);
    target.textViewItemCount = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'textViewItemCount'", TextView.class);
    target.imageViewBackPress = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imageViewBackPress'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.rlCartChargesDetails = Utils.findRequiredViewAsType(source, R.id.rl_order_details_header, "field 'rlCartChargesDetails'", RelativeLayout.class);
    // The id and the declared class must agree. This field is a ScrollView, so the view with id
    // ll_details_top must be a ScrollView in every layout this fragment inflates, whatever the
    // field's prefix suggests.
    target.rlCartBottomOption = Utils.findRequiredViewAsType(source, R.id.ll_details_top, "field 'rlCartBottomOption'", ScrollView.class);
    // This is an optional lookup: if tv_more_details is absent from the inflated layout, the field
    // becomes null instead of the call throwing. Fragment code therefore has to null-check
    // tvMoreDetails, and the same holds for tvDetailLine below.
    target.tvMoreDetails = Utils.findOptionalViewAsType(source, R.id.tv_more_details, "field 'tvMoreDetails'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivArrow'", ImageView.class);
    target.tvDetailLine = Utils.findOptionalViewAsType(source, R.id.tv_line, "field 'tvDetailLine'", TextView.class);
    target.headerName = Utils.findRequiredViewAsType(source, R.id.tv_header_total_amount, "field 'headerName'", TextView.class);
    target.textViewTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'textViewTotalAmount'", TextView.class);
    target.tvTaxValue = Utils.findRequiredViewAsType(source, R.id.tv_tax_value, "field 'tvTaxValue'", TextView.class);
    target.tvDiscountValue = Utils.findRequiredViewAsType(source, R.id.tv_discount_value, "field 'tvDiscountValue'", TextView.class);
    // llDiscount is declared as a RelativeLayout, while layoutDiscount below is a LinearLayout.
    // Each must match the view class of its own id, or the lookup throws.
    target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'llDiscount'", RelativeLayout.class);
    target.tvChargeValue = Utils.findRequiredViewAsType(source, R.id.tv_charge_value, "field 'tvChargeValue'", TextView.class);
    target.tvSubTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_amount, "field 'tvSubTotalAmount'", TextView.class);
    target.layoutDiscount = Utils.findRequiredViewAsType(source, R.id.ll_extra_discount, "field 'layoutDiscount'", LinearLayout.class);
    target.layoutCharges = Utils.findRequiredViewAsType(source, R.id.ll_extra_charge, "field 'layoutCharges'", LinearLayout.class);
    target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.ll_extra_taxes, "field 'layoutTaxes'", LinearLayout.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount_price, "field 'tvTotalAmount'", TextView.class);
    target.llBtnCheckOut = Utils.findRequiredViewAsType(source, R.id.bt_checkout, "field 'llBtnCheckOut'", LinearLayout.class);
    target.imageViewAddCustomer = Utils.findRequiredViewAsType(source, R.id.imageViewAddCustomer, "field 'imageViewAddCustomer'", ImageView.class);
    target.textViewCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_header_customer_name, "field 'textViewCustomerName'", TextView.class);
    // The ids from here down are required as well, so these views must exist in the same layout
    // that is inflated for the preview, even if they are hidden at first.
    target.rlSuccessOrder = Utils.findRequiredViewAsType(source, R.id.rl_success_order, "field 'rlSuccessOrder'", RelativeLayout.class);
    target.tvSuccessfulLabel = Utils.findRequiredViewAsType(source, R.id.tv_order_creation_label, "field 'tvSuccessfulLabel'", TextView.class);
    target.tvSuccessTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_success_total_amount, "field 'tvSuccessTotalAmount'", TextView.class);
    target.tvOrderID = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderID'", TextView.class);
    target.layoutViewOrderDetails = Utils.findRequiredViewAsType(source, R.id.rl_order_details, "field 'layoutViewOrderDetails'", RelativeLayout.class);
    target.rlSendOrderReceipt = Utils.findRequiredViewAsType(source, R.id.rl_send_order, "field 'rlSendOrderReceipt'", RelativeLayout.class);
    target.tvPrintKot = Utils.findRequiredViewAsType(source, R.id.tv_print_kot, "field 'tvPrintKot'", TextView.class);
    target.tvChangeAmount = Utils.findRequiredViewAsType(source, R.id.tv_change_amount, "field 'tvChangeAmount'", TextView.class);
    target.tvNewSale = Utils.findRequiredViewAsType(source, R.id.tv_new_sale, "field 'tvNewSale'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.rlCartItemSearch = Utils.findRequiredViewAsType(source, R.id.rl_cart_search, "field 'rlCartItemSearch'", RelativeLayout.class);
    // This is the only EditText bound here. A layout that swaps it for another text view class
    // breaks binding at construction.
    target.etItemSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.ivSearchBack = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
  }

  /**
   * Releases the view references, so the fragment no longer keeps the views once its view
   * hierarchy is discarded.
   */
  @Override
  public void unbind() {
    // Copies the field to a local before clearing it. The nulling below still has a target, while
    // any later call finds null.
    RefundWithoutInvoicePreviewFragment target = this.target;
    // A second call throws IllegalStateException, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, the optional ones included. A field
    // added to the constructor needs a matching line in this method.
    target.recyclerViewProductListForRefundWithoutInvoice = null;
    target.textViewHeader = null;
    target.textViewItemCount = null;
    target.imageViewBackPress = null;
    target.ivDelete = null;
    target.rlCartChargesDetails = null;
    target.rlCartBottomOption = null;
    target.tvMoreDetails = null;
    target.ivArrow = null;
    target.tvDetailLine = null;
    target.headerName = null;
    target.textViewTotalAmount = null;
    target.tvTaxValue = null;
    target.tvDiscountValue = null;
    target.llDiscount = null;
    target.tvChargeValue = null;
    target.tvSubTotalAmount = null;
    target.layoutDiscount = null;
    target.layoutCharges = null;
    target.layoutTaxes = null;
    target.tvTotalAmount = null;
    target.llBtnCheckOut = null;
    target.imageViewAddCustomer = null;
    target.textViewCustomerName = null;
    target.rlSuccessOrder = null;
    target.tvSuccessfulLabel = null;
    target.tvSuccessTotalAmount = null;
    target.tvOrderID = null;
    target.layoutViewOrderDetails = null;
    target.rlSendOrderReceipt = null;
    target.tvPrintKot = null;
    target.tvChangeAmount = null;
    target.tvNewSale = null;
    target.llNoData = null;
    target.ivSearch = null;
    target.rlCartItemSearch = null;
    target.etItemSearch = null;
    target.rlHeader = null;
    target.ivSearchBack = null;
    target.ivCross = null;
  }
}
