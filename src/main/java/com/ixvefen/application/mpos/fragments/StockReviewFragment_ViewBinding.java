/*
 * Wires the stock review fragment's list, item editor, search toolbar and cart totals panel to
 * views found in an inflated layout, and releases them again. The constructor fills every field of
 * the target in one pass. unbind() nulls the same fields and drops the target so the views can be
 * collected. Required lookups throw when a view is absent or of the wrong class. Optional ones
 * leave the field null, so fragment code that uses those optional fields must allow for null.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * Implements Unbinder so the fragment can hold this object and release all its views through one
 * call.
 */
public class StockReviewFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind(); null afterwards marks the binding as cleared.
   */
  private StockReviewFragment target;

  /**
   * source is the root view to search. The target's fields are assigned directly, so they must be
   * visible from this package.
   */
  public StockReviewFragment_ViewBinding(StockReviewFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is not found, which
    // shows which binding broke.
    target.itemListView = Utils.findRequiredViewAsType(source, R.id.added_stock_listview, "field 'itemListView'", RecyclerView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_review_stock_next, "field 'tvNext'", TextView.class);
    target.ivAddStockCross = Utils.findRequiredViewAsType(source, R.id.iv_add_stock_cross, "field 'ivAddStockCross'", ImageView.class);
    // The view under id tv_add_stock_done is looked up as a TextView and stored in ivAddStockDone,
    // so that field's declared type must accept a TextView.
    target.ivAddStockDone = Utils.findRequiredViewAsType(source, R.id.tv_add_stock_done, "field 'ivAddStockDone'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'ivPlus'", ImageView.class);
    target.ivMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'ivMinus'", ImageView.class);
    target.etPurchasePrice = Utils.findRequiredViewAsType(source, R.id.et_purchase_price, "field 'etPurchasePrice'", EditText.class);
    target.tvPurchasePriceLabel = Utils.findRequiredViewAsType(source, R.id.purchase_price_label, "field 'tvPurchasePriceLabel'", TextView.class);
    target.tvNextAddtoBatch = Utils.findRequiredViewAsType(source, R.id.tv_next_to_add_batch, "field 'tvNextAddtoBatch'", TextView.class);
    target.layoutEditStockItem = Utils.findRequiredViewAsType(source, R.id.layout_stock_add, "field 'layoutEditStockItem'", RelativeLayout.class);
    target.etQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'etQuantity'", EditText.class);
    target.layoutUnit = Utils.findRequiredViewAsType(source, R.id.layout_units, "field 'layoutUnit'", LinearLayout.class);
    target.tvSelectedUnit = Utils.findRequiredViewAsType(source, R.id.tv_selected_unit, "field 'tvSelectedUnit'", TextView.class);
    target.productImageview = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'productImageview'", ImageView.class);
    target.relativeLayoutEmptyCart = Utils.findRequiredViewAsType(source, R.id.relativeLayoutEmptyCart, "field 'relativeLayoutEmptyCart'", RelativeLayout.class);
    target.relativeLayoutListView = Utils.findRequiredViewAsType(source, R.id.relativeLayoutListView, "field 'relativeLayoutListView'", RelativeLayout.class);
    // These are optional: relativeLayoutToolBar, the search box and its back and cross icons, the
    // title, the details link and tvDetailLine. When a layout lacks one, its field is set to null
    // instead of throwing.
    target.relativeLayoutToolBar = Utils.findOptionalViewAsType(source, R.id.relativeLayoutToolBar, "field 'relativeLayoutToolBar'", RelativeLayout.class);
    target.etItemSearch = Utils.findOptionalViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
    target.ivSearchBack = Utils.findOptionalViewAsType(source, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
    target.ivSearchCross = Utils.findOptionalViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMoreDetails = Utils.findOptionalViewAsType(source, R.id.tv_more_details, "field 'tvMoreDetails'", TextView.class);
    // The cart charges header, arrow and details panel are required again. The panel under
    // ll_details_top is cast to ScrollView, so the layout must declare it with that class.
    target.rlCartChargesDetails = Utils.findRequiredViewAsType(source, R.id.rl_order_details_header, "field 'rlCartChargesDetails'", RelativeLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivArrow'", ImageView.class);
    target.rlCartBottomOption = Utils.findRequiredViewAsType(source, R.id.ll_details_top, "field 'rlCartBottomOption'", ScrollView.class);
    target.tvDetailLine = Utils.findOptionalViewAsType(source, R.id.tv_line, "field 'tvDetailLine'", TextView.class);
    // The total, rounding, subtotal, header total, discount, charge and tax values are all
    // required, as are their containing layouts, so any layout used with this fragment must define
    // each of these ids.
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount_price, "field 'tvTotalAmount'", TextView.class);
    target.tvRoundingAmount = Utils.findRequiredViewAsType(source, R.id.tv_rounding_value, "field 'tvRoundingAmount'", TextView.class);
    target.tvSubTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_amount, "field 'tvSubTotalAmount'", TextView.class);
    target.tvSheetTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_header_total_amount, "field 'tvSheetTotalAmount'", TextView.class);
    target.tvDiscountValue = Utils.findRequiredViewAsType(source, R.id.tv_discount_value, "field 'tvDiscountValue'", TextView.class);
    target.tvChargeValue = Utils.findRequiredViewAsType(source, R.id.tv_charge_value, "field 'tvChargeValue'", TextView.class);
    target.tvTaxValue = Utils.findRequiredViewAsType(source, R.id.tv_tax_value, "field 'tvTaxValue'", TextView.class);
    target.layoutDiscount = Utils.findRequiredViewAsType(source, R.id.ll_extra_discount, "field 'layoutDiscount'", LinearLayout.class);
    target.layoutCharges = Utils.findRequiredViewAsType(source, R.id.ll_extra_charge, "field 'layoutCharges'", LinearLayout.class);
    target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.ll_extra_taxes, "field 'layoutTaxes'", LinearLayout.class);
    target.layoutItemTaxes = Utils.findRequiredViewAsType(source, R.id.layout_taxes, "field 'layoutItemTaxes'", LinearLayout.class);
  }

  /**
   * Call this at most once per binding. It nulls every field the constructor set, including the
   * optional ones.
   */
  @Override
  public void unbind() {
    StockReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call hits the check above rather
    // than writing into a released fragment.
    this.target = null;

    target.itemListView = null;
    target.tvNext = null;
    target.ivAddStockCross = null;
    target.ivAddStockDone = null;
    target.tvProductName = null;
    target.ivPlus = null;
    target.ivMinus = null;
    target.etPurchasePrice = null;
    target.tvPurchasePriceLabel = null;
    target.tvNextAddtoBatch = null;
    target.layoutEditStockItem = null;
    target.etQuantity = null;
    target.layoutUnit = null;
    target.tvSelectedUnit = null;
    target.productImageview = null;
    target.relativeLayoutEmptyCart = null;
    target.relativeLayoutListView = null;
    target.relativeLayoutToolBar = null;
    target.etItemSearch = null;
    target.ivSearchBack = null;
    target.ivSearchCross = null;
    target.tvTitle = null;
    target.tvMoreDetails = null;
    target.rlCartChargesDetails = null;
    target.ivArrow = null;
    target.rlCartBottomOption = null;
    target.tvDetailLine = null;
    target.tvTotalAmount = null;
    target.tvRoundingAmount = null;
    target.tvSubTotalAmount = null;
    target.tvSheetTotalAmount = null;
    target.tvDiscountValue = null;
    target.tvChargeValue = null;
    target.tvTaxValue = null;
    target.layoutDiscount = null;
    target.layoutCharges = null;
    target.layoutTaxes = null;
    target.layoutItemTaxes = null;
  }
}
