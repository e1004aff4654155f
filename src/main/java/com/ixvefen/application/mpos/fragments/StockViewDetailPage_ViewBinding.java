/*
 * Looks up the ten views of the stock detail page in an inflated layout, assigns them to its
 * fields, and clears them again on unbind(). Every lookup here is required. A layout missing any
 * of these ids, or giving one a different view class, makes construction throw.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StockViewDetailPage_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a second call is detected.
   */
  private StockViewDetailPage target;

  public StockViewDetailPage_ViewBinding(StockViewDetailPage target, View source) {
    this.target = target;

    // Each view is checked against the class given, so detailListView must be a RecyclerView.
    target.itemListView = Utils.findRequiredViewAsType(source, R.id.detailListView, "field 'itemListView'", RecyclerView.class);
    target.tvStockAmount = Utils.findRequiredViewAsType(source, R.id.tv_stock_amount, "field 'tvStockAmount'", TextView.class);
    target.tvStockType = Utils.findRequiredViewAsType(source, R.id.tv_stock_type, "field 'tvStockType'", TextView.class);
    target.tvStockTime = Utils.findRequiredViewAsType(source, R.id.tv_stock_time, "field 'tvStockTime'", TextView.class);
    target.tvStockID = Utils.findRequiredViewAsType(source, R.id.tv_stock_id, "field 'tvStockID'", TextView.class);
    target.tvSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'tvSourceName'", TextView.class);
    target.tvVendorInfo = Utils.findRequiredViewAsType(source, R.id.tv_vendor_info, "field 'tvVendorInfo'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSourceLabel = Utils.findRequiredViewAsType(source, R.id.tv_source_label, "field 'tvSourceLabel'", TextView.class);
  }

  /**
   * Nulls all ten fields so the fragment stops referencing views that are being destroyed. This is
   * the Unbinder that StockViewDetailPage releases in onDestroy.
   */
  @Override
  public void unbind() {
    StockViewDetailPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemListView = null;
    target.tvStockAmount = null;
    target.tvStockType = null;
    target.tvStockTime = null;
    target.tvStockID = null;
    target.tvSourceName = null;
    target.tvVendorInfo = null;
    target.tvItemCount = null;
    target.ivBack = null;
    target.tvSourceLabel = null;
  }
}
