/*
 * Binds the booking screen's views onto BookingActivity's fields by looking up each ID under a
 * source view, and clears those fields again on unbind. The constructor must run after the
 * activity's layout is in place so the IDs resolve, and unbind may run only once per binding.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;

public class BookingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind; null afterwards marks the binding as spent.
   */
  private BookingActivity target;

  /**
   * source is the root searched for every ID, so a view that does not contain this layout fails on
   * the first required lookup.
   */
  public BookingActivity_ViewBinding(BookingActivity target, View source) {
    this.target = target;

    // The search field and its clear icon are optional and stay null when the layout lacks them;
    // every other view here is required, and a missing one makes the lookup throw with the quoted
    // field name in the message.
    target.etSearch = Utils.findOptionalViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findOptionalViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.proformaListview = Utils.findRequiredViewAsType(source, R.id.proforma_invoice_listview, "field 'proformaListview'", RecyclerView.class);
    target.circularProgressbar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'circularProgressbar'", RelativeLayout.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", RelativeLayout.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RelativeLayout.class);
    target.tvApplyFilter = Utils.findRequiredViewAsType(source, R.id.tv_apply_filter, "field 'tvApplyFilter'", TextView.class);
    target.lableFilterHeading = Utils.findRequiredViewAsType(source, R.id.lable_filter_heading, "field 'lableFilterHeading'", TextView.class);
    target.ivFilterCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivFilterCross'", ImageView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    // filterOrderStatus is typed to the app's FlowLayout, so the element with this ID must be that
    // class or a subclass, or the cast inside the lookup fails.
    target.filterOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'filterOrderStatus'", FlowLayout.class);
    target.tvDeliveredOrders = Utils.findRequiredViewAsType(source, R.id.tv_delivered_orders, "field 'tvDeliveredOrders'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so the field can be nulled first; a second unbind then finds
    // null and throws instead of clearing twice.
    BookingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected even if the activity object
    // outlives its layout.
    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivCalender = null;
    target.ivFilter = null;
    target.tvDelete = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.proformaListview = null;
    target.circularProgressbar = null;
    target.emptyMsgLayout = null;
    target.layoutFilter = null;
    target.rlList = null;
    target.tvApplyFilter = null;
    target.lableFilterHeading = null;
    target.ivFilterCross = null;
    target.ivQrCode = null;
    target.filterOrderStatus = null;
    target.tvDeliveredOrders = null;
  }
}
