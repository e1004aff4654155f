/*
 * Binds StockMovementActivity's annotated view fields to views in its layout and later releases
 * them, following ButterKnife's generated binding pattern. The constructor looks up each of the
 * fourteen ids and assigns the view to the matching field. unbind clears the same fourteen fields
 * and may be called only once.
 */
package com.ixvefen.application.mpos.activities.StockMovement;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StockMovementActivity_ViewBinding implements Unbinder {
  private StockMovementActivity target;

  /**
   * Each lookup is required. findRequiredViewAsType throws if the id is missing from source or the
   * view is not of the given class, and the quoted field name appears in that error.
   */
  public StockMovementActivity_ViewBinding(StockMovementActivity target, View source) {
    this.target = target;

    target.imageViewCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'imageViewCalender'", ImageView.class);
    target.imageViewFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'imageViewFilter'", ImageView.class);
    target.recyclerViewScrollingList = Utils.findRequiredViewAsType(source, R.id.recyclerViewScrollingList, "field 'recyclerViewScrollingList'", RecyclerView.class);
    target.recyclerViewProductList = Utils.findRequiredViewAsType(source, R.id.recyclerViewProductList, "field 'recyclerViewProductList'", RecyclerView.class);
    target.stockMovementProgressIndicator = Utils.findRequiredViewAsType(source, R.id.stockMovementProgressIndicator, "field 'stockMovementProgressIndicator'", RelativeLayout.class);
    target.stockMovementNoDataFound = Utils.findRequiredViewAsType(source, R.id.stockMovementNoDataFound, "field 'stockMovementNoDataFound'", LinearLayout.class);
    target.stockMovementList = Utils.findRequiredViewAsType(source, R.id.stockMovementList, "field 'stockMovementList'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.avgCostPriceTextView = Utils.findRequiredViewAsType(source, R.id.textView_AvgCostPrice, "field 'avgCostPriceTextView'", TextView.class);
    target.avgStockClosingCost = Utils.findRequiredViewAsType(source, R.id.textView_AvgStockClosingCost, "field 'avgStockClosingCost'", TextView.class);
  }

  @Override
  public void unbind() {
    StockMovementActivity target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    // Nulling every field drops the activity's references to its views. This list must stay in
    // step with the constructor and the @BindView declarations.
    target.imageViewCalender = null;
    target.imageViewFilter = null;
    target.recyclerViewScrollingList = null;
    target.recyclerViewProductList = null;
    target.stockMovementProgressIndicator = null;
    target.stockMovementNoDataFound = null;
    target.stockMovementList = null;
    target.mToolbar = null;
    target.tvHeaderTitle = null;
    target.tvDate = null;
    target.etSearch = null;
    target.ivSearchCross = null;
    target.avgCostPriceTextView = null;
    target.avgStockClosingCost = null;
  }
}
