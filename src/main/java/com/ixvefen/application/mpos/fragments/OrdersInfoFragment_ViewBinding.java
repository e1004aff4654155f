/*
 * Connects OrdersInfoFragment's view fields to the views in its inflated layout, and later
 * disconnects them. The constructor looks up each id under the source view and assigns the typed
 * result to the matching field. unbind sets those same fields back to null and can succeed only
 * once.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class OrdersInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind and null after it, which is how a repeated
   * call is detected.
   */
  private OrdersInfoFragment target;

  public OrdersInfoFragment_ViewBinding(OrdersInfoFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view has another type, it throws an
    // exception naming the field in the given description.
    target.llAllOrders = Utils.findRequiredViewAsType(source, R.id.ll_all_orders, "field 'llAllOrders'", LinearLayout.class);
    target.llPendingDeliveryOrder = Utils.findRequiredViewAsType(source, R.id.ll_pending_orders, "field 'llPendingDeliveryOrder'", LinearLayout.class);
    target.llCreditOrder = Utils.findRequiredViewAsType(source, R.id.ll_credit_orders, "field 'llCreditOrder'", LinearLayout.class);
    target.llProformaInvoice = Utils.findRequiredViewAsType(source, R.id.ll_proforma_invoice, "field 'llProformaInvoice'", LinearLayout.class);
    target.llOnlineOrder = Utils.findRequiredViewAsType(source, R.id.ll_online_order, "field 'llOnlineOrder'", LinearLayout.class);
    target.llQbOnlineOrder = Utils.findRequiredViewAsType(source, R.id.ll_qb_online_order, "field 'llQbOnlineOrder'", LinearLayout.class);
    target.llSalesWithoutRefund = Utils.findRequiredViewAsType(source, R.id.ll_sales_without_refund, "field 'llSalesWithoutRefund'", LinearLayout.class);
    target.ivHamBurger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
    target.tvAllOrdersMessage = Utils.findRequiredViewAsType(source, R.id.tv_all_orders_message, "field 'tvAllOrdersMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    OrdersInfoFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields removes the fragment's references to the old view hierarchy.
    target.llAllOrders = null;
    target.llPendingDeliveryOrder = null;
    target.llCreditOrder = null;
    target.llProformaInvoice = null;
    target.llOnlineOrder = null;
    target.llQbOnlineOrder = null;
    target.llSalesWithoutRefund = null;
    target.ivHamBurger = null;
    target.tvAllOrdersMessage = null;
  }
}
