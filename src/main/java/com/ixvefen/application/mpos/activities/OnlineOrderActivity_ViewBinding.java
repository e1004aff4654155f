/*
 * ButterKnife binding that assigns sixteen view fields of OnlineOrderActivity from a root view and
 * sets all of them to null in unbind. Two fields, the search field and its cross icon, are
 * optional and stay null when the layout lacks them. The other fourteen are required and throw
 * during binding if their id is missing or the view has the wrong type. Several field names differ
 * from their ids, so search by id when changing the layout.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;

public class OnlineOrderActivity_ViewBinding implements Unbinder {
  private OnlineOrderActivity target;

  public OnlineOrderActivity_ViewBinding(OnlineOrderActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType leaves these two null when the layout has no such id, so activity
    // code must check them before use.
    target.etSearch = Utils.findOptionalViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findOptionalViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    // From here on, every lookup is required; a missing view stops binding with an exception
    // naming the field.
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // The RecyclerView field proformaListview is bound from the id proforma_invoice_listview.
    target.proformaListview = Utils.findRequiredViewAsType(source, R.id.proforma_invoice_listview, "field 'proformaListview'", RecyclerView.class);
    target.circularProgressbar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'circularProgressbar'", RelativeLayout.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", RelativeLayout.class);
    target.tvApplyFilter = Utils.findRequiredViewAsType(source, R.id.tv_apply_filter, "field 'tvApplyFilter'", TextView.class);
    // The id swipeContainer fills swipeRefreshLayout, and iv_cross fills ivFilterCross, not
    // ivSearchCross.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ivFilterCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivFilterCross'", ImageView.class);
    // The order-status filter container is a FlowLayout, so the field's declared type must match
    // it.
    target.filterOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'filterOrderStatus'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    OnlineOrderActivity target = this.target;
    // unbind runs once; the second call throws since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field, optional ones included, is set to null so the activity keeps no views
    // after unbind.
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
    target.swipeRefreshLayout = null;
    target.ivFilterCross = null;
    target.filterOrderStatus = null;
  }
}
