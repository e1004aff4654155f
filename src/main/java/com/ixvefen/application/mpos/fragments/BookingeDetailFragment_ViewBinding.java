/*
 * Binds the booking detail screen's views to the view fields of BookingeDetailFragment and clears
 * them again. The constructor looks up each view by id under the given root view and assigns it
 * straight into the fragment's fields, so those fields cannot be private. unbind then sets the
 * same fields to null. The constructor runs once the layout is inflated, and unbind may run only
 * once per binding.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * Holds the binding for one fragment instance, so one is created for each inflated view.
 */
public class BookingeDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled; unbind sets this to null, which marks the binding as
   * spent.
   */
  private BookingeDetailFragment target;

  /**
   * source is the inflated root view, and every id below must exist under it.
   */
  public BookingeDetailFragment_ViewBinding(BookingeDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source or the
    // view is not of the given class, and it puts the quoted field description in the message. A
    // failure partway through leaves the earlier fields already assigned.
    target.tvOrderID = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderID'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.layoutCustomerInfo = Utils.findRequiredViewAsType(source, R.id.layout_customer_info, "field 'layoutCustomerInfo'", LinearLayout.class);
    // Field names and ids do not always match: tvPrintOrder takes print_button and tvProcessOrder
    // takes refund_button. Further down, tvAddedCustomerDetails takes tv_mobile_no and tvReserved
    // takes tv_orderDelivered, so check the id here before changing either the layout or the
    // fragment.
    target.tvPrintOrder = Utils.findRequiredViewAsType(source, R.id.print_button, "field 'tvPrintOrder'", TextView.class);
    target.tvProcessOrder = Utils.findRequiredViewAsType(source, R.id.refund_button, "field 'tvProcessOrder'", TextView.class);
    target.tvAddedCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_added_customer_name, "field 'tvAddedCustomerName'", TextView.class);
    target.tvAddedCustomerDetails = Utils.findRequiredViewAsType(source, R.id.tv_mobile_no, "field 'tvAddedCustomerDetails'", TextView.class);
    target.tvCustomerAddrees = Utils.findRequiredViewAsType(source, R.id.tv_customer_addrees, "field 'tvCustomerAddrees'", TextView.class);
    target.bookingDay = Utils.findRequiredViewAsType(source, R.id.tv_booking_day, "field 'bookingDay'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount_price, "field 'tvTotalAmount'", TextView.class);
    target.tvRoundingAmount = Utils.findRequiredViewAsType(source, R.id.tv_rounding_value, "field 'tvRoundingAmount'", TextView.class);
    target.tvSubTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_amount, "field 'tvSubTotalAmount'", TextView.class);
    // These three containers are typed LinearLayout, so the views with these ids in the layout
    // must be LinearLayout or a subclass, or the type check fails.
    target.layoutDiscount = Utils.findRequiredViewAsType(source, R.id.ll_extra_discount, "field 'layoutDiscount'", LinearLayout.class);
    target.layoutCharges = Utils.findRequiredViewAsType(source, R.id.ll_extra_charge, "field 'layoutCharges'", LinearLayout.class);
    target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.ll_extra_taxes, "field 'layoutTaxes'", LinearLayout.class);
    target.tvDiscountValue = Utils.findRequiredViewAsType(source, R.id.tv_discount_value, "field 'tvDiscountValue'", TextView.class);
    target.tvChargeValue = Utils.findRequiredViewAsType(source, R.id.tv_charge_value, "field 'tvChargeValue'", TextView.class);
    target.tvTaxValue = Utils.findRequiredViewAsType(source, R.id.tv_tax_value, "field 'tvTaxValue'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    // layoutHeader, llCouponDiscount and the three rl fields at the end are typed RelativeLayout,
    // unlike the other containers, and the layout must match.
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'textStatus'", TextView.class);
    target.tvVisitorCount = Utils.findRequiredViewAsType(source, R.id.tv_visitor_count, "field 'tvVisitorCount'", TextView.class);
    target.tvVisitTime = Utils.findRequiredViewAsType(source, R.id.tv_visit_time, "field 'tvVisitTime'", TextView.class);
    target.layoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'layoutDelivery'", LinearLayout.class);
    target.layoutPaymentTypes = Utils.findRequiredViewAsType(source, R.id.layout_payment_types, "field 'layoutPaymentTypes'", LinearLayout.class);
    target.llCouponDiscount = Utils.findRequiredViewAsType(source, R.id.ll_coupon_discount, "field 'llCouponDiscount'", RelativeLayout.class);
    target.tvCouponDiscountName = Utils.findRequiredViewAsType(source, R.id.tv_coupon_discount_name, "field 'tvCouponDiscountName'", TextView.class);
    target.tvCouponDiscountValue = Utils.findRequiredViewAsType(source, R.id.tv_coupon_discount_value, "field 'tvCouponDiscountValue'", TextView.class);
    target.tvReserved = Utils.findRequiredViewAsType(source, R.id.tv_orderDelivered, "field 'tvReserved'", TextView.class);
    target.tvDeliveryUserName = Utils.findRequiredViewAsType(source, R.id.tv_delivery_user_name, "field 'tvDeliveryUserName'", TextView.class);
    target.tvDeliveryMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_delivery_mobile_no, "field 'tvDeliveryMobileNo'", TextView.class);
    target.tvDeliveryUserId = Utils.findRequiredViewAsType(source, R.id.tv_delivery_userId, "field 'tvDeliveryUserId'", TextView.class);
    target.tvOtp = Utils.findRequiredViewAsType(source, R.id.tv_otp, "field 'tvOtp'", TextView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.layoutDeliveryInfo = Utils.findRequiredViewAsType(source, R.id.layout_delivery_info, "field 'layoutDeliveryInfo'", LinearLayout.class);
    target.tvOrderExpirationTime = Utils.findRequiredViewAsType(source, R.id.tv_order_expiration_time, "field 'tvOrderExpirationTime'", TextView.class);
    target.tvVoucherValue = Utils.findRequiredViewAsType(source, R.id.tv_voucher_value, "field 'tvVoucherValue'", TextView.class);
    target.tvTotalPayableValue = Utils.findRequiredViewAsType(source, R.id.tv_total_payable_value, "field 'tvTotalPayableValue'", TextView.class);
    target.tvVisitPlace = Utils.findRequiredViewAsType(source, R.id.tv_visit_place, "field 'tvVisitPlace'", TextView.class);
    target.rlVoucherDiscount = Utils.findRequiredViewAsType(source, R.id.rl_voucher_discount, "field 'rlVoucherDiscount'", RelativeLayout.class);
    target.rlAggregatorDiscount = Utils.findRequiredViewAsType(source, R.id.rl_aggregator_discount, "field 'rlAggregatorDiscount'", RelativeLayout.class);
    target.rlTotalPayable = Utils.findRequiredViewAsType(source, R.id.rl_total_payable, "field 'rlTotalPayable'", RelativeLayout.class);
  }

  /**
   * Reverses the constructor: every field assigned there is set to null here, so a field added to
   * one list must be added to the other as well.
   */
  @Override
  public void unbind() {
    // Copies target to a local and clears the field before nulling the views, so a second call
    // finds null and throws instead of running again.
    BookingeDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment keeps no reference to the old views, and any fragment code that
    // reads these fields sees null.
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
    target.bookingDay = null;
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
    target.tvVisitorCount = null;
    target.tvVisitTime = null;
    target.layoutDelivery = null;
    target.layoutPaymentTypes = null;
    target.llCouponDiscount = null;
    target.tvCouponDiscountName = null;
    target.tvCouponDiscountValue = null;
    target.tvReserved = null;
    target.tvDeliveryUserName = null;
    target.tvDeliveryMobileNo = null;
    target.tvDeliveryUserId = null;
    target.tvOtp = null;
    target.tvRefresh = null;
    target.layoutDeliveryInfo = null;
    target.tvOrderExpirationTime = null;
    target.tvVoucherValue = null;
    target.tvTotalPayableValue = null;
    target.tvVisitPlace = null;
    target.rlVoucherDiscount = null;
    target.rlAggregatorDiscount = null;
    target.rlTotalPayable = null;
  }
}
