/*
 * Binds the stock-transfer activity's toolbar, container, stock message, success panels and print
 * text to its fields from a root view, and clears them in unbind. Three lookups are optional: the
 * phone view, the tab view and the fragment container. On layouts lacking those ids, the matching
 * fields stay null. Every other view is required, and a missing or wrongly typed one raises an
 * exception that names the field. unbind must follow the constructor and may run only once.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StockTransferActivity_ViewBinding implements Unbinder {
  private StockTransferActivity target;

  public StockTransferActivity_ViewBinding(StockTransferActivity target, View source) {
    this.target = target;

    // The phone-view and tab-view containers may be absent from the layout, leaving these fields
    // null.
    target.relativePhoneView = Utils.findOptionalViewAsType(source, R.id.relative_PhoneView, "field 'relativePhoneView'", RelativeLayout.class);
    target.llTabView = Utils.findOptionalViewAsType(source, R.id.ll_tabView, "field 'llTabView'", LinearLayout.class);
    // ivAddNew is bound to id iv_info, not an id matching its name.
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'ivAddNew'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvHeaderSubTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_sub_title, "field 'tvHeaderSubTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The fragment container is optional here, so fragmentContainer may be null and code using it
    // must check first.
    target.fragmentContainer = Utils.findOptionalViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_success_cross, "field 'ivCross'", ImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.tvStockMsg = Utils.findRequiredViewAsType(source, R.id.tv_stock_msg, "field 'tvStockMsg'", TextView.class);
    target.tvSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'tvSourceName'", TextView.class);
    target.tvTotalProducts = Utils.findRequiredViewAsType(source, R.id.tv_total_products, "field 'tvTotalProducts'", TextView.class);
    target.layoutSuccessStock = Utils.findRequiredViewAsType(source, R.id.rl_success_stock, "field 'layoutSuccessStock'", RelativeLayout.class);
    target.layoutStockDetails = Utils.findRequiredViewAsType(source, R.id.layout_stock_details, "field 'layoutStockDetails'", RelativeLayout.class);
    target.layoutStockSendReport = Utils.findRequiredViewAsType(source, R.id.layout_send_report, "field 'layoutStockSendReport'", RelativeLayout.class);
    target.tvPrint = Utils.findRequiredViewAsType(source, R.id.tv_print, "field 'tvPrint'", TextView.class);
  }

  /**
   * Nulls all sixteen fields the constructor set, after clearing the stored target. A repeat call
   * therefore throws IllegalStateException.
   */
  @Override
  public void unbind() {
    StockTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativePhoneView = null;
    target.llTabView = null;
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.tvHeaderSubTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.ivCross = null;
    target.tvDone = null;
    target.tvStockMsg = null;
    target.tvSourceName = null;
    target.tvTotalProducts = null;
    target.layoutSuccessStock = null;
    target.layoutStockDetails = null;
    target.layoutStockSendReport = null;
    target.tvPrint = null;
  }
}
