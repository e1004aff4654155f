/*
 * Copies views from an inflated layout into the view fields of an OrderOptionDialog and later
 * clears them. The constructor looks each view up by its id in source and assigns it to the
 * matching field. unbind nulls the same fields. Field names and view ids do not always match: for
 * example, tvOrderType holds the view with id tv_table_name, and tvCustomerName holds tv_pax_size.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class OrderOptionDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, so a non-null value means the bindings are
   * still in place.
   */
  private OrderOptionDialog target;

  /**
   * Each lookup throws if source has no view with that id or the view is not of the stated class.
   * The quoted field text is used in that error message.
   */
  public OrderOptionDialog_ViewBinding(OrderOptionDialog target, View source) {
    this.target = target;

    target.ivCloseDialog = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivCloseDialog'", ImageView.class);
    target.tvLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_left_btn, "field 'tvLeftBtn'", TextView.class);
    target.ivEditIcon = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'ivEditIcon'", ImageView.class);
    target.tvEditText = Utils.findRequiredViewAsType(source, R.id.tv_new_txt, "field 'tvEditText'", TextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", TextView.class);
    target.tvEmptyTable = Utils.findRequiredViewAsType(source, R.id.tv_empty_table, "field 'tvEmptyTable'", TextView.class);
    target.llViewCart = Utils.findRequiredViewAsType(source, R.id.ll_view_cart, "field 'llViewCart'", LinearLayout.class);
    target.llChangeTable = Utils.findRequiredViewAsType(source, R.id.ll_change_table, "field 'llChangeTable'", LinearLayout.class);
    target.llMergedTable = Utils.findRequiredViewAsType(source, R.id.ll_merge_table, "field 'llMergedTable'", LinearLayout.class);
    target.llSplitTable = Utils.findRequiredViewAsType(source, R.id.ll_split_table, "field 'llSplitTable'", LinearLayout.class);
    target.tvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_table_name, "field 'tvOrderType'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_pax_size, "field 'tvCustomerName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_table_status, "field 'tvOrderStatus'", TextView.class);
    // This lookup uses no class, so llEditLayout receives a plain View rather than a LinearLayout.
    target.llEditLayout = Utils.findRequiredView(source, R.id.ll_edit_layout, "field 'llEditLayout'");
  }

  @Override
  public void unbind() {
    // Copies target and clears the stored reference before nulling the fields, so a second call
    // throws instead of running again.
    OrderOptionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the dialog object stop holding the views once they are
    // unbound.
    target.ivCloseDialog = null;
    target.tvLeftBtn = null;
    target.ivEditIcon = null;
    target.tvEditText = null;
    target.tvRightBtn = null;
    target.tvEmptyTable = null;
    target.llViewCart = null;
    target.llChangeTable = null;
    target.llMergedTable = null;
    target.llSplitTable = null;
    target.tvOrderType = null;
    target.tvCustomerName = null;
    target.tvOrderStatus = null;
    target.llEditLayout = null;
  }
}
