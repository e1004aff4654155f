/*
 * Connects a detail fragment to the views in its inflated layout, using ButterKnife. The
 * constructor looks up each view by resource id in the given root view and stores it in a field of
 * the fragment. unbind later sets every one of those fields back to null. The binding object and
 * the fragment share those fields, so the constructor must run before the fragment reads them, and
 * unbind must run only once.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * Holds the one fragment it fills in, so that unbind can later clear the same fields it set.
 */
public class ProformaDetailDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind sets it to null to mark the bindings as
   * cleared.
   */
  private ProformaDetailDetailFragment target;

  /**
   * Every lookup searches the subtree under source, not the fragment itself, so source must
   * already be the inflated root of the fragment's layout.
   */
  public ProformaDetailDetailFragment_ViewBinding(ProformaDetailDetailFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an IllegalStateException if the id is missing or the view
    // is not the requested class. The quoted "field '...'" text is used only to name the field in
    // that error message.
    target.tvOrderID = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderID'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    // The fragment stores container layouts such as this one so it can show, hide or fill whole
    // sections, not just single texts.
    target.layoutCustomerInfo = Utils.findRequiredViewAsType(source, R.id.layout_customer_info, "field 'layoutCustomerInfo'", LinearLayout.class);
    // Field names do not always match their ids: tvPrintOrder binds print_button and
    // tvProcessOrder binds refund_button. Renaming either side means editing both the layout and
    // this lookup.
    target.tvPrintOrder = Utils.findRequiredViewAsType(source, R.id.print_button, "field 'tvPrintOrder'", TextView.class);
    target.tvProcessOrder = Utils.findRequiredViewAsType(source, R.id.refund_button, "field 'tvProcessOrder'", TextView.class);
    target.tvAddedCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_added_customer_name, "field 'tvAddedCustomerName'", TextView.class);
    // tvAddedCustomerDetails is bound to the mobile-number view, so any text set on it appears
    // where the layout places tv_mobile_no.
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
    // The header is looked up as a RelativeLayout. Changing its root type in the XML without
    // changing this class makes the required lookup throw.
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'textStatus'", TextView.class);
    target.tvAggregatorID = Utils.findRequiredViewAsType(source, R.id.tv_aggregatorID, "field 'tvAggregatorID'", TextView.class);
    target.tvPIRemarkes = Utils.findRequiredViewAsType(source, R.id.tv_PIRemarkes, "field 'tvPIRemarkes'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.layoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'layoutDelivery'", LinearLayout.class);
    target.layoutPaymentTypes = Utils.findRequiredViewAsType(source, R.id.layout_payment_types, "field 'layoutPaymentTypes'", LinearLayout.class);
    target.llCouponDiscount = Utils.findRequiredViewAsType(source, R.id.ll_coupon_discount, "field 'llCouponDiscount'", RelativeLayout.class);
    target.tvCouponDiscountName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_discount_name, "field 'tvCouponDiscountName'", TextView.class);
    target.tvCouponDiscountValue = Utils.findRequiredViewAsType(source, R.id.tv_coupon_discount_value, "field 'tvCouponDiscountValue'", TextView.class);
    target.tvOrderDelivered = Utils.findRequiredViewAsType(source, R.id.tv_orderDelivered, "field 'tvOrderDelivered'", TextView.class);
    // This is the only lookup that uses findOptionalViewAsType, so a layout without
    // tv_delivery_user_name leaves the field null instead of failing. Code that reads
    // tvDeliveryUserName must check for null.
    target.tvDeliveryUserName = Utils.findOptionalViewAsType(source, R.id.tv_delivery_user_name, "field 'tvDeliveryUserName'", TextView.class);
    target.tvDeliveryMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_delivery_mobile_no, "field 'tvDeliveryMobileNo'", TextView.class);
    target.tvDeliveryUserId = Utils.findRequiredViewAsType(source, R.id.tv_delivery_userId, "field 'tvDeliveryUserId'", TextView.class);
    target.tvOtp = Utils.findRequiredViewAsType(source, R.id.tv_otp, "field 'tvOtp'", TextView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.layoutDeliveryInfo = Utils.findRequiredViewAsType(source, R.id.layout_delivery_info, "field 'layoutDeliveryInfo'", LinearLayout.class);
    target.tvOrderExpirationTime = Utils.findRequiredViewAsType(source, R.id.tv_order_expiration_time, "field 'tvOrderExpirationTime'", TextView.class);
    target.tvVoucherValue = Utils.findRequiredViewAsType(source, R.id.tv_voucher_value, "field 'tvVoucherValue'", TextView.class);
    target.tvTotalPayableValue = Utils.findRequiredViewAsType(source, R.id.tv_total_payable_value, "field 'tvTotalPayableValue'", TextView.class);
    target.tvAggregatorValue = Utils.findRequiredViewAsType(source, R.id.tv_aggregator_value, "field 'tvAggregatorValue'", TextView.class);
    target.rlVoucherDiscount = Utils.findRequiredViewAsType(source, R.id.rl_voucher_discount, "field 'rlVoucherDiscount'", RelativeLayout.class);
    target.rlAggregatorDiscount = Utils.findRequiredViewAsType(source, R.id.rl_aggregator_discount, "field 'rlAggregatorDiscount'", RelativeLayout.class);
    target.rlTotalPayable = Utils.findRequiredViewAsType(source, R.id.rl_total_payable, "field 'rlTotalPayable'", RelativeLayout.class);
    // printKot and tvDelete are TextView lookups. Any click handling on them has to be set by the
    // fragment, because this binding adds no listeners.
    target.printKot = Utils.findRequiredViewAsType(source, R.id.print_kot_button, "field 'printKot'", TextView.class);
    // The main scroll container is bound under the name llMainHead, but its declared type here is
    // NestedScrollView, not LinearLayout.
    target.llMainHead = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'llMainHead'", NestedScrollView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local, so the clearing below still works on the fragment after
    // this.target has been set to null.
    ProformaDetailDetailFragment target = this.target;
    // A second call to unbind finds target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer keeps the fragment reachable, even
    // while the field clears below are still running.
    this.target = null;

    // Each view field is set to null so the fragment no longer holds references into the old view
    // tree. Any fragment code that runs after this point sees null views.
    target.tvOrderID = null;
    target.tvOrderTime = null;
    target.tvOrderAmount = null;
    target.tvItemCount = null;
    target.layoutCustomerInfo = null;
    target.tvPrintOrder = null;
    target.tvProcessOrder = null;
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
    target.textStatus = null;
    target.tvAggregatorID = null;
    target.tvPIRemarkes = null;
    target.tvRemarks = null;
    target.layoutDelivery = null;
    target.layoutPaymentTypes = null;
    target.llCouponDiscount = null;
    target.tvCouponDiscountName = null;
    target.tvCouponDiscountValue = null;
    target.tvOrderDelivered = null;
    // The optional delivery-name field is cleared like every other field, so it ends up null
    // whether or not the view existed.
    target.tvDeliveryUserName = null;
    target.tvDeliveryMobileNo = null;
    target.tvDeliveryUserId = null;
    target.tvOtp = null;
    target.tvRefresh = null;
    target.layoutDeliveryInfo = null;
    target.tvOrderExpirationTime = null;
    target.tvVoucherValue = null;
    target.tvTotalPayableValue = null;
    target.tvAggregatorValue = null;
    target.rlVoucherDiscount = null;
    target.rlAggregatorDiscount = null;
    target.rlTotalPayable = null;
    target.printKot = null;
    target.llMainHead = null;
    // The last cleared field matches the last lookup in the constructor. Any new binding needs a
    // lookup there and a matching clear here.
    target.tvDelete = null;
  }
}
