/*
 * Wires the views of one layout to the fields of a ProformaInvoiceHistory and later detaches them.
 * The constructor looks up each view by id inside the given root view and stores it in the
 * matching field of the target. unbind then sets every one of those fields back to null and
 * forgets the target. The two methods work as a pair: bind once, unbind once, because a second
 * unbind throws.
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

public class ProformaInvoiceHistory_ViewBinding implements Unbinder {
  /**
   * Holds the target only between construction and unbind; null means the bindings have already
   * been cleared, which is the first thing unbind checks.
   */
  private ProformaInvoiceHistory target;

  /**
   * Every lookup here is required. If an id is missing from source, or the view found there is not
   * of the requested class, Butter Knife's Utils throws an IllegalStateException that uses the
   * quoted field name in its message. A failure part way through leaves the fields assigned before
   * it already set on the target.
   */
  public ProformaInvoiceHistory_ViewBinding(ProformaInvoiceHistory target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.proformaListview = Utils.findRequiredViewAsType(source, R.id.proforma_invoice_listview, "field 'proformaListview'", RecyclerView.class);
    target.circularProgressbar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'circularProgressbar'", RelativeLayout.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.layoutStores = Utils.findRequiredViewAsType(source, R.id.layout_stores, "field 'layoutStores'", LinearLayout.class);
    target.layoutUsers = Utils.findRequiredViewAsType(source, R.id.layout_users, "field 'layoutUsers'", LinearLayout.class);
    target.tvEmployeeName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvEmployeeName'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.layoutFilter = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", RelativeLayout.class);
    target.tvApplyFilter = Utils.findRequiredViewAsType(source, R.id.tv_apply_filter, "field 'tvApplyFilter'", TextView.class);
    target.tvFulFilled = Utils.findRequiredViewAsType(source, R.id.tv_fulfilled, "field 'tvFulFilled'", TextView.class);
    target.tvUnfulFilled = Utils.findRequiredViewAsType(source, R.id.tv_unfulfilled, "field 'tvUnfulFilled'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all_proforma, "field 'tvAll'", TextView.class);
    target.ivFilterCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivFilterCross'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view field is touched,
    // so a repeated call hits the null check and throws instead of clearing twice.
    ProformaInvoiceHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected once their layout is gone, even while
    // the target object itself is still reachable.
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
    target.layoutStores = null;
    target.layoutUsers = null;
    target.tvEmployeeName = null;
    target.tvStoreName = null;
    target.layoutFilter = null;
    target.tvApplyFilter = null;
    target.tvFulFilled = null;
    target.tvUnfulFilled = null;
    target.tvAll = null;
    target.ivFilterCross = null;
  }
}
