/*
 * Binds the view fields of RedeemLoyaltyFragment from an inflated root view and releases them on
 * unbind. Each of the fifteen lookups is required, so any id that is absent or has an unexpected
 * class makes the constructor throw. unbind nulls the same fifteen fields and rejects a second
 * call.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.RadioButton;

public class RedeemLoyaltyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null.
   */
  private RedeemLoyaltyFragment target;

  /**
   * source must already contain the loyalty layout. Lookups search its descendants by id, and the
   * field text appears only in the exception message of a failed lookup.
   */
  public RedeemLoyaltyFragment_ViewBinding(RedeemLoyaltyFragment target, View source) {
    this.target = target;

    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvTotalPoints = Utils.findRequiredViewAsType(source, R.id.tv_total_points, "field 'tvTotalPoints'", TextView.class);
    target.tvConversionRate = Utils.findRequiredViewAsType(source, R.id.tv_points_conversion_rate, "field 'tvConversionRate'", TextView.class);
    target.etPoints = Utils.findRequiredViewAsType(source, R.id.et_points, "field 'etPoints'", EditText.class);
    target.tvCalculatedAmount = Utils.findRequiredViewAsType(source, R.id.tv_loyalty_calculated_amount, "field 'tvCalculatedAmount'", TextView.class);
    target.layoutMainView = Utils.findRequiredViewAsType(source, R.id.layout_main_loyalty, "field 'layoutMainView'", LinearLayout.class);
    target.layoutEmptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'layoutEmptyMessage'", LinearLayout.class);
    target.tvEmptyMsg = Utils.findRequiredViewAsType(source, R.id.tv_empty_msg, "field 'tvEmptyMsg'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    // RadioButton here is com.ixvefen.application.mpos.views.RadioButton, not
    // android.widget.RadioButton. The layout must declare that class or the type check throws.
    target.rbPoints = Utils.findRequiredViewAsType(source, R.id.rb_points, "field 'rbPoints'", RadioButton.class);
    // Uses the same custom RadioButton type as rbPoints, while the group below is checked against
    // the platform RadioGroup class.
    target.rbCouponCode = Utils.findRequiredViewAsType(source, R.id.rb_coupon_code, "field 'rbCouponCode'", RadioButton.class);
    target.rgDiscountType = Utils.findRequiredViewAsType(source, R.id.rg_discount_type, "field 'rgDiscountType'", RadioGroup.class);
    target.llPoints = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'llPoints'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before the fragment's views are released.
    RedeemLoyaltyFragment target = this.target;
    // Throws on any call after the first, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field bound in the constructor, so the fragment stops referencing the view tree.
    // Keep both lists in step when a view is added.
    target.tvCustomerName = null;
    target.tvTotalAmount = null;
    target.tvTotalPoints = null;
    target.tvConversionRate = null;
    target.etPoints = null;
    target.tvCalculatedAmount = null;
    target.layoutMainView = null;
    target.layoutEmptyMessage = null;
    target.tvEmptyMsg = null;
    target.ivBack = null;
    target.tvDone = null;
    target.rbPoints = null;
    target.rbCouponCode = null;
    target.rgDiscountType = null;
    target.llPoints = null;
  }
}
