/*
 * Looks up each widget of a product editing screen inside an inflated layout root and stores it in
 * a matching field of a ProductFragment, then clears those same fields on request. The constructor
 * does all the lookups in one pass and keeps the fragment in productTarget. Unbind reads that
 * reference, sets it to null, and then nulls each widget field, so the constructor must run first
 * and unbind can run only once. Every lookup except the sell-on-store switch is required, so a
 * layout missing any of the other IDs fails while this object is being built, not later on first
 * use.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Implements the Butterknife Unbinder contract, so callers can hold it as an Unbinder and call
 * unbind when the fragment's view hierarchy is torn down.
 */
public class ProductFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled. The constructor sets it and unbind clears it; a null
   * value marks the bindings as already released.
   */
  private ProductFragment productTarget;

  /**
   * View is the root searched by ID and target receives the results. The direct field assignments
   * below require the fragment's fields to be visible from this package, so they cannot be
   * private.
   */
  public ProductFragment_ViewBinding(ProductFragment target, View view) {
    this.productTarget = target;

    // Each required lookup searches view for the given ID and casts the result to the given class.
    // Butterknife throws IllegalStateException, quoting the "field '...'" text, when the ID is
    // absent or the widget has another type, so the message names the field that failed.
    target.ivCross = Utils.findRequiredViewAsType(view, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.etProductName = Utils.findRequiredViewAsType(view, R.id.et_product_name, "field 'etProductName'", EditText.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(view, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(view, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    target.layoutCategory = Utils.findRequiredViewAsType(view, R.id.layout_category, "field 'layoutCategory'", RelativeLayout.class);
    target.layoutBrand = Utils.findRequiredViewAsType(view, R.id.layout_brand, "field 'layoutBrand'", RelativeLayout.class);
    target.layoutMeasurementUnit = Utils.findRequiredViewAsType(view, R.id.layout_measurement_unit, "field 'layoutMeasurementUnit'", RelativeLayout.class);
    target.tvMeasurementUnitName = Utils.findRequiredViewAsType(view, R.id.tv_measurement_unit_name, "field 'tvMeasurementUnitName'", TextView.class);
    // This is the only optional lookup in this binding. When R.id.sw_sell_on_store is absent from
    // the layout, the field is set to null instead of failing, so fragment code that reads
    // sellOnStore must handle null.
    target.sellOnStore = Utils.findOptionalViewAsType(view, R.id.sw_sell_on_store, "field 'sellOnStore'", Switch.class);
    target.etPurchasePrice = Utils.findRequiredViewAsType(view, R.id.et_purchase_price, "field 'etPurchasePrice'", EditText.class);
    target.etMrp = Utils.findRequiredViewAsType(view, R.id.et_mrp, "field 'etMrp'", EditText.class);
    target.etSellingPrice = Utils.findRequiredViewAsType(view, R.id.et_selling_price, "field 'etSellingPrice'", EditText.class);
    // The check box is bound as CheckBox. If the layout declares another widget type under this
    // ID, the cast check fails with this field name in the message.
    target.priceIncludeTaxes = Utils.findRequiredViewAsType(view, R.id.price_includes_tax, "field 'priceIncludeTaxes'", CheckBox.class);
    target.layoutTaxes = Utils.findRequiredViewAsType(view, R.id.layout_taxes, "field 'layoutTaxes'", LinearLayout.class);
    target.layoutCharges = Utils.findRequiredViewAsType(view, R.id.layout_charges, "field 'layoutCharges'", LinearLayout.class);
    target.modifierListLayout = Utils.findRequiredViewAsType(view, R.id.modifier_list_layout, "field 'modifierListLayout'", LinearLayout.class);
    target.etColor = Utils.findRequiredViewAsType(view, R.id.et_color_name, "field 'etColor'", EditText.class);
    target.etSize = Utils.findRequiredViewAsType(view, R.id.et_size_name, "field 'etSize'", EditText.class);
    target.etHsnCode = Utils.findRequiredViewAsType(view, R.id.et_hsn_code, "field 'etHsnCode'", EditText.class);
    target.etSKU = Utils.findRequiredViewAsType(view, R.id.et_sku, "field 'etSKU'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(view, R.id.et_description, "field 'etDescription'", EditText.class);
    target.etBarcode = Utils.findRequiredViewAsType(view, R.id.et_barcode, "field 'etBarcode'", EditText.class);
    // Field etMinStockLevel is wired to R.id.et_alert_qty, so the field name and the ID name
    // differ. Renaming either side means keeping this pairing intact.
    target.etMinStockLevel = Utils.findRequiredViewAsType(view, R.id.et_alert_qty, "field 'etMinStockLevel'", EditText.class);
    target.etStockLevel = Utils.findRequiredViewAsType(view, R.id.et_stock_level, "field 'etStockLevel'", EditText.class);
    target.trackInventory = Utils.findRequiredViewAsType(view, R.id.switch_track_inventory, "field 'trackInventory'", Switch.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(view, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.inputProductName = Utils.findRequiredViewAsType(view, R.id.input_layout_name, "field 'inputProductName'", TextInputLayout.class);
    target.ivProductImage = Utils.findRequiredViewAsType(view, R.id.iv_add_image, "field 'ivProductImage'", ImageView.class);
    target.tvInitialTitle = Utils.findRequiredViewAsType(view, R.id.tv_product_initial, "field 'tvInitialTitle'", TextView.class);
    target.ivDefaultImage = Utils.findRequiredViewAsType(view, R.id.iv_default_image, "field 'ivDefaultImage'", ImageView.class);
    target.radioStandard = Utils.findRequiredViewAsType(view, R.id.radio_standard, "field 'radioStandard'", RadioButton.class);
    target.radioStockGroup = Utils.findRequiredViewAsType(view, R.id.radio_stock_group, "field 'radioStockGroup'", RadioButton.class);
    target.radioInventoryType = Utils.findRequiredViewAsType(view, R.id.eg_inventory_type, "field 'radioInventoryType'", RadioGroup.class);
    target.tvSaveProduct = Utils.findRequiredViewAsType(view, R.id.tv_save_product, "field 'tvSaveProduct'", TextView.class);
    target.layoutStockDetails = Utils.findRequiredViewAsType(view, R.id.layout_stock_details, "field 'layoutStockDetails'", LinearLayout.class);
    target.tvNewCharge = Utils.findRequiredViewAsType(view, R.id.tv_new_charge, "field 'tvNewCharge'", TextView.class);
    target.tvNewTax = Utils.findRequiredViewAsType(view, R.id.tv_new_tax, "field 'tvNewTax'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    // The quoted string only appears in error messages and plays no part in the lookup; the ID
    // constant alone decides which widget is found.
    target.tvAddMrpCost = Utils.findRequiredViewAsType(view, R.id.add_mrp_and_selling_price, "field 'tvAddMrpCost'", TextView.class);
    target.layoutMrpCost = Utils.findRequiredViewAsType(view, R.id.layout_mrp_cost, "field 'layoutMrpCost'", LinearLayout.class);
    target.tvAssignModifiers = Utils.findRequiredViewAsType(view, R.id.tv_assign_modifiers, "field 'tvAssignModifiers'", TextView.class);
    target.llModifiers = Utils.findRequiredViewAsType(view, R.id.layout_modifiers, "field 'llModifiers'", LinearLayout.class);
    target.isGoldItem = Utils.findRequiredViewAsType(view, R.id.is_gold_item, "field 'isGoldItem'", CheckBox.class);
    target.enableLowStockAlert = Utils.findRequiredViewAsType(view, R.id.switch_low_stock_alert, "field 'enableLowStockAlert'", Switch.class);
    target.layoutStockAlert = Utils.findRequiredViewAsType(view, R.id.layout_stock_alert, "field 'layoutStockAlert'", RelativeLayout.class);
    target.layoutListTaxLayout = Utils.findRequiredViewAsType(view, R.id.tax_list_layout, "field 'layoutListTaxLayout'", LinearLayout.class);
    // These two labels are cast to the app's own TextViewSemiBold, so the layout must use that
    // class or a subclass at these IDs. A plain TextView there fails the cast check.
    target.tvProductNameLabel = Utils.findRequiredViewAsType(view, R.id.product_name_label, "field 'tvProductNameLabel'", TextViewSemiBold.class);
    target.tvSellOnEStore = Utils.findRequiredViewAsType(view, R.id.tv_sell_on_estore, "field 'tvSellOnEStore'", TextViewSemiBold.class);
    target.layoutSellOnline = Utils.findRequiredViewAsType(view, R.id.ll_sell_online, "field 'layoutSellOnline'", LinearLayout.class);
    target.trackOnlineSell = Utils.findRequiredViewAsType(view, R.id.switch_track_sell_online, "field 'trackOnlineSell'", Switch.class);
    // Any widget added to the fragment needs a line here and a matching null assignment in unbind.
    // Otherwise it stays unbound, or it keeps holding its view after unbind.
    target.etOnlineSellingPrice = Utils.findRequiredViewAsType(view, R.id.et_online_selling, "field 'etOnlineSellingPrice'", EditText.class);
  }

  /**
   * Releases each widget reference so the fragment no longer keeps the old view hierarchy
   * reachable. A second call throws, because productTarget is already null.
   */
  @Override
  public void unbind() {
    ProductFragment target = this.productTarget;
    // A null target means unbind has already run. Throwing here reports the repeated call instead
    // of quietly clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before the fields are cleared, so this binding object
    // stops holding the fragment as well.
    this.productTarget = null;

    target.ivCross = null;
    target.etProductName = null;
    target.tvCategoryName = null;
    target.tvBrandName = null;
    target.layoutCategory = null;
    target.layoutBrand = null;
    target.layoutMeasurementUnit = null;
    target.tvMeasurementUnitName = null;
    // sellOnStore may already be null from the optional lookup; assigning null again has no
    // effect.
    target.sellOnStore = null;
    target.etPurchasePrice = null;
    target.etMrp = null;
    target.etSellingPrice = null;
    target.priceIncludeTaxes = null;
    target.layoutTaxes = null;
    target.layoutCharges = null;
    target.modifierListLayout = null;
    target.etColor = null;
    target.etSize = null;
    target.etHsnCode = null;
    target.etSKU = null;
    target.etDescription = null;
    target.etBarcode = null;
    target.etMinStockLevel = null;
    target.etStockLevel = null;
    target.trackInventory = null;
    target.tvHeaderTitle = null;
    target.inputProductName = null;
    target.ivProductImage = null;
    target.tvInitialTitle = null;
    target.ivDefaultImage = null;
    target.radioStandard = null;
    target.radioStockGroup = null;
    target.radioInventoryType = null;
    target.tvSaveProduct = null;
    target.layoutStockDetails = null;
    target.tvNewCharge = null;
    target.tvNewTax = null;
    target.tvDelete = null;
    target.tvAddMrpCost = null;
    target.layoutMrpCost = null;
    target.tvAssignModifiers = null;
    target.llModifiers = null;
    target.isGoldItem = null;
    target.enableLowStockAlert = null;
    target.layoutStockAlert = null;
    target.layoutListTaxLayout = null;
    target.tvProductNameLabel = null;
    target.tvSellOnEStore = null;
    target.layoutSellOnline = null;
    target.trackOnlineSell = null;
    // Each field set in the constructor is cleared here, and the two lists must stay in step.
    target.etOnlineSellingPrice = null;
  }
}
