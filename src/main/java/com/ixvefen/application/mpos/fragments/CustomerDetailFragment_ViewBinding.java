/*
 * Connects a CustomerDetailFragment's view fields to the views in its layout, then releases them
 * again. The constructor looks up each required view by id under source, checks its type and
 * stores it in the matching field of target. unbind nulls every one of those fields and forgets
 * target, so each binding can be released only once. Two fields are filled from ids whose names
 * differ from theirs, so a layout change has to be checked against the ids used here, not the
 * field names.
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

public class CustomerDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; a null value here marks the binding as
   * already released.
   */
  private CustomerDetailFragment target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails with an exception when the id is absent
   * from source or the view has another type. The quoted text names the field in that error
   * message, so a layout missing any of these ids stops binding at the first gap.
   */
  public CustomerDetailFragment_ViewBinding(CustomerDetailFragment target, View source) {
    this.target = target;

    target.tvCustomerType = Utils.findRequiredViewAsType(source, R.id.tv_customer_type, "field 'tvCustomerType'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivEditCustomer = Utils.findRequiredViewAsType(source, R.id.iv_edit_customer, "field 'ivEditCustomer'", ImageView.class);
    target.ivDeleteCustomer = Utils.findRequiredViewAsType(source, R.id.iv_delete_customer, "field 'ivDeleteCustomer'", ImageView.class);
    // The balance text field is filled from the tv_balance id, not an id named after the field, so
    // renaming tv_balance in the layout breaks this line.
    target.tvCustomerAmount = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvCustomerAmount'", TextView.class);
    target.tvTotalOrders = Utils.findRequiredViewAsType(source, R.id.tv_total_orders, "field 'tvTotalOrders'", TextView.class);
    target.tvAvailablePoints = Utils.findRequiredViewAsType(source, R.id.tv_available_points, "field 'tvAvailablePoints'", TextView.class);
    target.tvRedeemPoint = Utils.findRequiredViewAsType(source, R.id.tv_redeem_point, "field 'tvRedeemPoint'", TextView.class);
    target.tvTotalOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_order_amount, "field 'tvTotalOrderAmount'", TextView.class);
    target.tvAverageSpent = Utils.findRequiredViewAsType(source, R.id.tv_average_spent, "field 'tvAverageSpent'", TextView.class);
    target.tvAddMoney = Utils.findRequiredViewAsType(source, R.id.tv_add_money, "field 'tvAddMoney'", TextView.class);
    target.layoutCustomerDetails = Utils.findRequiredViewAsType(source, R.id.layout_customer_details, "field 'layoutCustomerDetails'", LinearLayout.class);
    target.layoutOrderHistory = Utils.findRequiredViewAsType(source, R.id.layout_order_history, "field 'layoutOrderHistory'", LinearLayout.class);
    target.tvDiscountPerOrder = Utils.findRequiredViewAsType(source, R.id.tv_discount_per_order, "field 'tvDiscountPerOrder'", TextView.class);
    target.tvTotalDiscount = Utils.findRequiredViewAsType(source, R.id.tv_total_discount, "field 'tvTotalDiscount'", TextView.class);
    target.tvCustomerGroups = Utils.findRequiredViewAsType(source, R.id.tv_customer_group, "field 'tvCustomerGroups'", TextView.class);
    // tvLastOrderID is filled from the tv_last_order_time id; the field name and the id differ.
    target.tvLastOrderID = Utils.findRequiredViewAsType(source, R.id.tv_last_order_time, "field 'tvLastOrderID'", TextView.class);
    target.rlTotalDiscountOrder = Utils.findRequiredViewAsType(source, R.id.rl_total_discount_order, "field 'rlTotalDiscountOrder'", RelativeLayout.class);
    target.rlTotalDiscount = Utils.findRequiredViewAsType(source, R.id.rl_total_discount, "field 'rlTotalDiscount'", RelativeLayout.class);
    target.rlAverageSpent = Utils.findRequiredViewAsType(source, R.id.rl_average_spent, "field 'rlAverageSpent'", RelativeLayout.class);
    target._rlTotalSpent = Utils.findRequiredViewAsType(source, R.id._rl_total_spent, "field '_rlTotalSpent'", RelativeLayout.class);
    target.rlCustomerBalance = Utils.findRequiredViewAsType(source, R.id.rl_customer_balance, "field 'rlCustomerBalance'", RelativeLayout.class);
    target.rlLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.rl_loyalty_points, "field 'rlLoyaltyPoints'", RelativeLayout.class);
  }

  /**
   * Releases the views so the fragment no longer holds them; a second call throws because target
   * is already null.
   */
  @Override
  public void unbind() {
    CustomerDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any later call fails at the check above
    // instead of nulling fields twice.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment keeps no reference to the
    // old view tree once its views are released.
    target.tvCustomerType = null;
    target.tvCustomerName = null;
    target.ivBack = null;
    target.ivEditCustomer = null;
    target.ivDeleteCustomer = null;
    target.tvCustomerAmount = null;
    target.tvTotalOrders = null;
    target.tvAvailablePoints = null;
    target.tvRedeemPoint = null;
    target.tvTotalOrderAmount = null;
    target.tvAverageSpent = null;
    target.tvAddMoney = null;
    target.layoutCustomerDetails = null;
    target.layoutOrderHistory = null;
    target.tvDiscountPerOrder = null;
    target.tvTotalDiscount = null;
    target.tvCustomerGroups = null;
    target.tvLastOrderID = null;
    target.rlTotalDiscountOrder = null;
    target.rlTotalDiscount = null;
    target.rlAverageSpent = null;
    target._rlTotalSpent = null;
    target.rlCustomerBalance = null;
    target.rlLoyaltyPoints = null;
  }
}
