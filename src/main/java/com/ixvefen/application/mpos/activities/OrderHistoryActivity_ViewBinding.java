/*
 * Looks up each view that OrderHistoryActivity uses in the inflated source view, stores it in the
 * activity's fields, and clears those fields again on unbind. The constructor does every lookup at
 * once. The required lookups fail if an id is absent or the view has the wrong type. The three
 * pending-order views are optional and may end up null in layouts that lack them. A binding can be
 * unbound only once, because unbind drops its stored target and a second call throws.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.views.CheckBox;

public class OrderHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set in the constructor and reset to null by unbind,
   * and that null is how a repeated unbind is detected.
   */
  private OrderHistoryActivity target;

  /**
   * Expects source to be the root of a layout holding every required id; the quoted field name
   * passed with each lookup is used only to build the error message when that lookup fails.
   */
  public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view cannot be cast, so a layout lacking any of these views fails here instead of later
    // through a null field.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", RelativeLayout.class);
    // Five filter groups share the FlowLayout type; note that layoutTagPayments is bound to the
    // layout_payments id, not to an id with "tag" in it.
    target.layoutPaymentTypes = Utils.findRequiredViewAsType(source, R.id.layout_payment_types, "field 'layoutPaymentTypes'", FlowLayout.class);
    target.layoutOrderType = Utils.findRequiredViewAsType(source, R.id.layout_order_type, "field 'layoutOrderType'", FlowLayout.class);
    target.layoutTagPayments = Utils.findRequiredViewAsType(source, R.id.layout_payments, "field 'layoutTagPayments'", FlowLayout.class);
    target.layoutOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'layoutOrderStatus'", FlowLayout.class);
    target.layoutDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.layout_delivery_status, "field 'layoutDeliveryStatus'", FlowLayout.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.ll_users, "field 'layoutUser'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.ivCloseFilterSheet = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCloseFilterSheet'", ImageView.class);
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    target.tvApplyFilter = Utils.findRequiredViewAsType(source, R.id.tv_apply_filter, "field 'tvApplyFilter'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tvAdvanceSearch = Utils.findRequiredViewAsType(source, R.id.tv_advance_search, "field 'tvAdvanceSearch'", TextView.class);
    target.btnAdvanceSearch = Utils.findRequiredViewAsType(source, R.id.advance_search, "field 'btnAdvanceSearch'", TextView.class);
    target.tvFromToDate = Utils.findRequiredViewAsType(source, R.id.tv_from_date_to_date, "field 'tvFromToDate'", TextView.class);
    target.cbOnlineOrder = Utils.findRequiredViewAsType(source, R.id.cb_online_order, "field 'cbOnlineOrder'", CheckBox.class);
    target.llOnlineOrder = Utils.findRequiredViewAsType(source, R.id.ll_online_order, "field 'llOnlineOrder'", LinearLayout.class);
    // Optional lookups return null instead of throwing when the id is absent, so activity code
    // that touches these three fields has to allow for null.
    target.rlPendingOrderView = Utils.findOptionalViewAsType(source, R.id.rl_hold_order_view, "field 'rlPendingOrderView'", RelativeLayout.class);
    target.tvPendingOrderCount = Utils.findOptionalViewAsType(source, R.id.tv_hold_order_count, "field 'tvPendingOrderCount'", TextView.class);
    target.tvPendingOrderView = Utils.findOptionalViewAsType(source, R.id.tv_hold_order_view, "field 'tvPendingOrderView'", TextView.class);
    // Bound as a plain View with no cast, so any view class carrying this id is accepted.
    target.viewOnlineOrder = Utils.findRequiredView(source, R.id.view_online_order, "field 'viewOnlineOrder'");
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the fields can still be reset after the
    // binding has let go of the activity.
    OrderHistoryActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the view hierarchy; any access after
    // this point sees null, including the required views.
    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivCalender = null;
    target.ivFilter = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.layoutFilter = null;
    target.layoutPaymentTypes = null;
    target.layoutOrderType = null;
    target.layoutTagPayments = null;
    target.layoutOrderStatus = null;
    target.layoutDeliveryStatus = null;
    target.layoutUser = null;
    target.tvUserName = null;
    target.ivCloseFilterSheet = null;
    target.ivEmail = null;
    target.tvApplyFilter = null;
    target.fragmentContainer = null;
    target.tvAdvanceSearch = null;
    target.btnAdvanceSearch = null;
    target.tvFromToDate = null;
    target.cbOnlineOrder = null;
    target.llOnlineOrder = null;
    target.rlPendingOrderView = null;
    target.tvPendingOrderCount = null;
    target.tvPendingOrderView = null;
    target.viewOnlineOrder = null;
  }
}
