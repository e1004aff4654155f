/*
 * Connects the views of a PurchaseOrderActivity layout to its fields and disconnects them again.
 * The constructor resolves every id inside the given root view, checks the class of each result
 * and assigns it to the target. The views cover the search bar, the toolbar, the order list, a
 * stock success panel and a filter panel with fulfilment and payment options. unbind later clears
 * every one of those fields and drops the target, and it may run only once per binding object.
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

public class PurchaseOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that the bindings were
   * already released.
   */
  private PurchaseOrderActivity target;

  /**
   * All lookups are required. A layout that lacks any of these ids, or holds a view of another
   * class under one of them, makes Butter Knife's Utils throw an IllegalStateException naming the
   * quoted field. Fields assigned before that point stay set.
   */
  public PurchaseOrderActivity_ViewBinding(PurchaseOrderActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.headerSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'headerSearch'", ImageView.class);
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.iv_add_new, "field 'ivAddNew'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.purchaseOrderListview = Utils.findRequiredViewAsType(source, R.id.purchase_order_list_view, "field 'purchaseOrderListview'", RecyclerView.class);
    // The id empty_msg_layout lands in a field named layoutEmptyMsg here, whereas
    // ProformaInvoiceHistory holds the same id as emptyMsgLayout.
    target.layoutEmptyMsg = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'layoutEmptyMsg'", LinearLayout.class);
    // ivCross comes from iv_success_cross and belongs to the stock success panel; the filter
    // panel's close icon is the separate ivFilterCross, bound from iv_cross at the end.
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_success_cross, "field 'ivCross'", ImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.tvStockMsg = Utils.findRequiredViewAsType(source, R.id.tv_stock_msg, "field 'tvStockMsg'", TextView.class);
    target.tvSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'tvSourceName'", TextView.class);
    target.tvTotalProducts = Utils.findRequiredViewAsType(source, R.id.tv_total_products, "field 'tvTotalProducts'", TextView.class);
    target.layoutSuccessStock = Utils.findRequiredViewAsType(source, R.id.rl_success_stock, "field 'layoutSuccessStock'", RelativeLayout.class);
    target.layoutStockDetails = Utils.findRequiredViewAsType(source, R.id.layout_stock_details, "field 'layoutStockDetails'", RelativeLayout.class);
    target.layoutStockSendReport = Utils.findRequiredViewAsType(source, R.id.layout_send_report, "field 'layoutStockSendReport'", RelativeLayout.class);
    target.tvPoID = Utils.findRequiredViewAsType(source, R.id.tv_header_id, "field 'tvPoID'", TextView.class);
    target.layoutStores = Utils.findRequiredViewAsType(source, R.id.layout_stores, "field 'layoutStores'", LinearLayout.class);
    target.layoutVendors = Utils.findRequiredViewAsType(source, R.id.layout_vendor, "field 'layoutVendors'", LinearLayout.class);
    target.tvVendorName = Utils.findRequiredViewAsType(source, R.id.tv_vendor_name, "field 'tvVendorName'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", RelativeLayout.class);
    target.tvApplyFilter = Utils.findRequiredViewAsType(source, R.id.tv_apply_filter, "field 'tvApplyFilter'", TextView.class);
    target.tvFulFilled = Utils.findRequiredViewAsType(source, R.id.tv_fulfilled, "field 'tvFulFilled'", TextView.class);
    target.tvUnfulFilled = Utils.findRequiredViewAsType(source, R.id.tv_unfulfilled, "field 'tvUnfulFilled'", TextView.class);
    // The "all" option uses tv_all_po here rather than the proforma screen's tv_all_proforma,
    // while the fulfilled and unfulfilled options share their ids with that screen.
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all_po, "field 'tvAll'", TextView.class);
    // The payment options (unpaid, partial paid, paid and all) are bound here, with retry_button
    // looked up among them. Lookup order only decides which missing id is reported first.
    target.tvUnPaid = Utils.findRequiredViewAsType(source, R.id.tv_unpaid, "field 'tvUnPaid'", TextView.class);
    target.tvRetryButton = Utils.findRequiredViewAsType(source, R.id.retry_button, "field 'tvRetryButton'", TextView.class);
    target.tvPartialPaid = Utils.findRequiredViewAsType(source, R.id.tv_partial_paid, "field 'tvPartialPaid'", TextView.class);
    target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tv_Paid, "field 'tvPaid'", TextView.class);
    target.tvAllPayment = Utils.findRequiredViewAsType(source, R.id.tv_all_payment, "field 'tvAllPayment'", TextView.class);
    target.ivFilterCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivFilterCross'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Clearing the field before the views means a second call fails the null check and throws
    // rather than running again.
    PurchaseOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the views of a discarded layout are no
    // longer reachable through the activity.
    target.etSearch = null;
    target.ivSearchCross = null;
    target.headerSearch = null;
    target.ivAddNew = null;
    target.ivCalender = null;
    target.ivFilter = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.purchaseOrderListview = null;
    target.layoutEmptyMsg = null;
    target.ivCross = null;
    target.tvDone = null;
    target.tvStockMsg = null;
    target.tvSourceName = null;
    target.tvTotalProducts = null;
    target.layoutSuccessStock = null;
    target.layoutStockDetails = null;
    target.layoutStockSendReport = null;
    target.tvPoID = null;
    target.layoutStores = null;
    target.layoutVendors = null;
    target.tvVendorName = null;
    target.tvStoreName = null;
    target.layoutFilter = null;
    target.tvApplyFilter = null;
    target.tvFulFilled = null;
    target.tvUnfulFilled = null;
    target.tvAll = null;
    target.tvUnPaid = null;
    target.tvRetryButton = null;
    target.tvPartialPaid = null;
    target.tvPaid = null;
    target.tvAllPayment = null;
    target.ivFilterCross = null;
  }
}
