/*
 * Butter Knife view binding for CreditInvoiceHistory. The constructor looks up each required view
 * under the given root by resource id, checks its type and stores it in the matching
 * package-visible field of the activity, so the activity can use those fields right after binding.
 * unbind() reverses this by nulling every field. Construct once per view hierarchy and unbind at
 * most once.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.CheckBox;

public class CreditInvoiceHistory_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() runs; null afterwards marks the binding as cleared.
   */
  private CreditInvoiceHistory target;

  public CreditInvoiceHistory_ViewBinding(CreditInvoiceHistory target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the hierarchy or the view is not of
    // the requested class. The quoted field name only appears in that error message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_added_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_mobile_no, "field 'tvMobileNo'", TextView.class);
    // The id is spelled layout_cusomer_info in resources, so it must stay that way here to
    // resolve.
    target.layoutCustomerInfo = Utils.findRequiredViewAsType(source, R.id.layout_cusomer_info, "field 'layoutCustomerInfo'", LinearLayout.class);
    target.tvRecordPayment = Utils.findRequiredViewAsType(source, R.id.tv_record_payment, "field 'tvRecordPayment'", TextView.class);
    target.layoutEmptyMsg = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'layoutEmptyMsg'", LinearLayout.class);
    target.rvCustomerOrderList = Utils.findRequiredViewAsType(source, R.id.customer_order_list, "field 'rvCustomerOrderList'", RecyclerView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tvCreditStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvCreditStoreName'", TextView.class);
    target.tvCreditStoreID = Utils.findRequiredViewAsType(source, R.id.tv_store_id, "field 'tvCreditStoreID'", TextView.class);
    // The class is the app's own CheckBox view, not android.widget.CheckBox, so the layout must
    // declare that custom view under this id.
    target.cbSelectAllOrder = Utils.findRequiredViewAsType(source, R.id.cb_order_select, "field 'cbSelectAllOrder'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and clearing this.target first means a second unbind() hits the null
    // check and throws instead of silently repeating.
    CreditInvoiceHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to views of the detached hierarchy; any
    // later use of these fields gets a NullPointerException.
    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivCalender = null;
    target.ivFilter = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.tvCustomerName = null;
    target.tvMobileNo = null;
    target.layoutCustomerInfo = null;
    target.tvRecordPayment = null;
    target.layoutEmptyMsg = null;
    target.rvCustomerOrderList = null;
    target.fragmentContainer = null;
    target.ivSearch = null;
    target.tvCreditStoreName = null;
    target.tvCreditStoreID = null;
    target.cbSelectAllOrder = null;
  }
}
