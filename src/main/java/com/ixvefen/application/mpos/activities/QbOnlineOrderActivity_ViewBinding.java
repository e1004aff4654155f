/*
 * Attaches the views of a QbOnlineOrderActivity layout to its fields and releases them on unbind.
 * Unlike the other bindings, the search field and its clear icon are optional: they end up null
 * when the layout lacks those ids, while every other lookup must succeed. unbind clears all twenty
 * fields and the target, and it may be called only once.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;

public class QbOnlineOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind recognises an earlier
   * call.
   */
  private QbOnlineOrderActivity target;

  public QbOnlineOrderActivity_ViewBinding(QbOnlineOrderActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent from source, so any activity code
    // that touches etSearch or ivSearchCross has to allow for null. The class is still checked
    // when the view is present.
    target.etSearch = Utils.findOptionalViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findOptionalViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    // From here on, every lookup is required and throws an IllegalStateException naming the quoted
    // field when the id is missing or the view has another class.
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
    target.tvApplyFilter = Utils.findRequiredViewAsType(source, R.id.tv_apply_filter, "field 'tvApplyFilter'", TextView.class);
    target.ivFilterCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivFilterCross'", ImageView.class);
    target.filterOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'filterOrderStatus'", FlowLayout.class);
    target.tvDeliveredOrders = Utils.findRequiredViewAsType(source, R.id.tv_delivered_orders, "field 'tvDeliveredOrders'", TextView.class);
    target.layoutLocality = Utils.findRequiredViewAsType(source, R.id.ll_locality, "field 'layoutLocality'", LinearLayout.class);
    target.spinnnerLocality = Utils.findRequiredViewAsType(source, R.id.sp_locality, "field 'spinnnerLocality'", Spinner.class);
    // localityBorder is taken as a plain View, so any view class is accepted under
    // locality_border.
    target.localityBorder = Utils.findRequiredView(source, R.id.locality_border, "field 'localityBorder'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QbOnlineOrderActivity target = this.target;
    // A repeated unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The optional fields are reset as well; for ids the layout lacked, they simply stay null.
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
    target.tvApplyFilter = null;
    target.ivFilterCross = null;
    target.filterOrderStatus = null;
    target.tvDeliveredOrders = null;
    target.layoutLocality = null;
    target.spinnnerLocality = null;
    target.localityBorder = null;
    target.swipeRefreshLayout = null;
  }
}
