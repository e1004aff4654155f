/*
 * Connects a PODetailFragment's package-private view fields to the views in its inflated layout,
 * and disconnects them again. The constructor looks up each id in the source view and assigns the
 * typed result to the matching field; unbind sets those 21 fields to null and drops its reference
 * to the fragment. The fragment gets this object from ButterKnife.bind in onCreateView and calls
 * unbind from onDestroy; a second unbind throws.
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

public class PODetailFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where setting it to null marks the bindings as cleared.
   */
  private PODetailFragment target;

  /**
   * source is the fragment's root view; each lookup passes a field description that ButterKnife
   * puts in its error when the id is missing or the view has another type, so a layout lacking one
   * of these ids fails at binding time.
   */
  public PODetailFragment_ViewBinding(PODetailFragment target, View source) {
    this.target = target;

    target.tvOrderID = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderID'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderAmount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tvOrderAmount'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.tvEditOrder = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEditOrder'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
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
  }

  @Override
  public void unbind() {
    PODetailFragment target = this.target;
    // Guards against a second unbind by checking the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field that the constructor set is nulled, so the fragment no longer references these
    // views after unbind.
    target.tvOrderID = null;
    target.tvOrderTime = null;
    target.tvOrderAmount = null;
    target.tvItemCount = null;
    target.tvEditOrder = null;
    target.tvPayment = null;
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
  }
}
