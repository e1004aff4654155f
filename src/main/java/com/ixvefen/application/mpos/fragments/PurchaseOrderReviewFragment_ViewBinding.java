/*
 * Attaches a PurchaseOrderReviewFragment to the widgets of its inflated layout and later releases
 * them. The constructor resolves each widget by resource id within the root view passed in and
 * writes it directly into a fragment field. unbind writes null back into every one of those
 * fields. All lookups but two are required and throw on a missing or mistyped view. The item-count
 * and total-amount fields are optional and stay null when the layout lacks their ids. Construction
 * must come before any use of the fields, and unbind is allowed once per binding.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class PurchaseOrderReviewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  private PurchaseOrderReviewFragment target;

  /**
   * A missing id or a view of the wrong class makes a required lookup throw an exception naming
   * the quoted field. Construction then fails partway, and the fields assigned by earlier lines
   * remain set on the fragment.
   */
  public PurchaseOrderReviewFragment_ViewBinding(PurchaseOrderReviewFragment target,
      View source) {
    this.target = target;

    // The item list is cast to the androidx RecyclerView, so the layout element with this id must
    // be that class or a subclass of it.
    target.itemListView = Utils.findRequiredViewAsType(source, R.id.added_stock_listview, "field 'itemListView'", RecyclerView.class);
    target.tvPlaceOrder = Utils.findRequiredViewAsType(source, R.id.tv_place_order, "field 'tvPlaceOrder'", TextView.class);
    target.tvSaveDraft = Utils.findRequiredViewAsType(source, R.id.tv_save_as_draft, "field 'tvSaveDraft'", TextView.class);
    target.ivAddStockCross = Utils.findRequiredViewAsType(source, R.id.iv_add_stock_cross, "field 'ivAddStockCross'", ImageView.class);
    // ivAddStockDone is bound as a TextView from tv_add_stock_done. Changing that layout element
    // to another widget type would make this lookup throw.
    target.ivAddStockDone = Utils.findRequiredViewAsType(source, R.id.tv_add_stock_done, "field 'ivAddStockDone'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'ivPlus'", ImageView.class);
    target.ivMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'ivMinus'", ImageView.class);
    target.etPurchasePrice = Utils.findRequiredViewAsType(source, R.id.et_purchase_price, "field 'etPurchasePrice'", EditText.class);
    target.layoutEditStockItem = Utils.findRequiredViewAsType(source, R.id.layout_stock_add, "field 'layoutEditStockItem'", RelativeLayout.class);
    target.etQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'etQuantity'", EditText.class);
    target.layoutUnit = Utils.findRequiredViewAsType(source, R.id.layout_units, "field 'layoutUnit'", LinearLayout.class);
    target.tvSelectedUnit = Utils.findRequiredViewAsType(source, R.id.tv_selected_unit, "field 'tvSelectedUnit'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount_price, "field 'tvTotalAmount'", TextView.class);
    target.tvRoundingAmount = Utils.findRequiredViewAsType(source, R.id.tv_rounding_value, "field 'tvRoundingAmount'", TextView.class);
    target.tvSubTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_amount, "field 'tvSubTotalAmount'", TextView.class);
    target.layoutDiscount = Utils.findRequiredViewAsType(source, R.id.ll_extra_discount, "field 'layoutDiscount'", LinearLayout.class);
    target.layoutCharges = Utils.findRequiredViewAsType(source, R.id.ll_extra_charge, "field 'layoutCharges'", LinearLayout.class);
    target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.ll_extra_taxes, "field 'layoutTaxes'", LinearLayout.class);
    target.layoutItemTaxes = Utils.findRequiredViewAsType(source, R.id.layout_taxes, "field 'layoutItemTaxes'", LinearLayout.class);
    target.tvDiscountValue = Utils.findRequiredViewAsType(source, R.id.tv_discount_value, "field 'tvDiscountValue'", TextView.class);
    target.tvChargeValue = Utils.findRequiredViewAsType(source, R.id.tv_charge_value, "field 'tvChargeValue'", TextView.class);
    target.tvTaxValue = Utils.findRequiredViewAsType(source, R.id.tv_tax_value, "field 'tvTaxValue'", TextView.class);
    target.etItemSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
    target.ivItemSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivItemSearch'", ImageView.class);
    target.rlCartItemSearch = Utils.findRequiredViewAsType(source, R.id.rl_cart_search, "field 'rlCartItemSearch'", RelativeLayout.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.ivSearchBack = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
    target.tvDiscountButton = Utils.findRequiredViewAsType(source, R.id.tv_add_discount_button, "field 'tvDiscountButton'", TextView.class);
    target.tvChargeButton = Utils.findRequiredViewAsType(source, R.id.tv_add_charge_button, "field 'tvChargeButton'", TextView.class);
    // Unlike the other lookups, these two return null instead of throwing when the id is absent.
    // Fragment code that reads tvTotalItemCount or tvTotalButtonAmount therefore has to allow for
    // null. A view that is present but of another class still fails the cast.
    target.tvTotalItemCount = Utils.findOptionalViewAsType(source, R.id.item_count, "field 'tvTotalItemCount'", TextView.class);
    target.tvTotalButtonAmount = Utils.findOptionalViewAsType(source, R.id.total_amount, "field 'tvTotalButtonAmount'", TextView.class);
    target.tvSheetTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_header_total_amount, "field 'tvSheetTotalAmount'", TextView.class);
    target.tvMoreDetails = Utils.findRequiredViewAsType(source, R.id.tv_more_details, "field 'tvMoreDetails'", TextView.class);
    target.rlCartChargesDetails = Utils.findRequiredViewAsType(source, R.id.rl_order_details_header, "field 'rlCartChargesDetails'", RelativeLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivArrow'", ImageView.class);
    target.collapsedHeader = Utils.findRequiredViewAsType(source, R.id.collapsed_header, "field 'collapsedHeader'", RelativeLayout.class);
    target.rlCartBottomOption = Utils.findRequiredViewAsType(source, R.id.rl_cart_option, "field 'rlCartBottomOption'", RelativeLayout.class);
  }

  /**
   * Releases every view reference taken in the constructor, the two optional ones included, so the
   * fragment stops holding widgets of a layout that has been torn down.
   */
  @Override
  public void unbind() {
    // Reading target into a local and nulling the field first means a repeated call sees null and
    // throws IllegalStateException. Without that check, a second call could null fields that a
    // newer binding had already set.
    PurchaseOrderReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The clearing order has no effect on the result. What matters is that each bound field
    // appears here; otherwise that view stays referenced after unbind.
    target.itemListView = null;
    target.tvPlaceOrder = null;
    target.tvSaveDraft = null;
    target.ivAddStockCross = null;
    target.ivAddStockDone = null;
    target.tvProductName = null;
    target.ivPlus = null;
    target.ivMinus = null;
    target.etPurchasePrice = null;
    target.layoutEditStockItem = null;
    target.etQuantity = null;
    target.layoutUnit = null;
    target.tvSelectedUnit = null;
    target.ivBack = null;
    target.tvTotalAmount = null;
    target.tvRoundingAmount = null;
    target.tvSubTotalAmount = null;
    target.layoutDiscount = null;
    target.layoutCharges = null;
    target.layoutTaxes = null;
    target.layoutItemTaxes = null;
    target.tvDiscountValue = null;
    target.tvChargeValue = null;
    target.tvTaxValue = null;
    target.etItemSearch = null;
    target.ivItemSearch = null;
    target.rlCartItemSearch = null;
    target.ivCross = null;
    target.ivSearchBack = null;
    target.tvHeader = null;
    target.tvDiscountButton = null;
    target.tvChargeButton = null;
    // Nulling the optional fields is harmless even when the constructor already left them null
    // because the layout lacked their ids.
    target.tvTotalItemCount = null;
    target.tvTotalButtonAmount = null;
    target.tvSheetTotalAmount = null;
    target.tvMoreDetails = null;
    target.rlCartChargesDetails = null;
    target.ivArrow = null;
    target.collapsedHeader = null;
    target.rlCartBottomOption = null;
  }
}
