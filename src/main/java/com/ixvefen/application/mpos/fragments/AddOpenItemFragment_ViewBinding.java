/*
 * Connects the fields of an AddOpenItemFragment to the views of its inflated layout, and later
 * disconnects them. The constructor looks up each view by resource id in the given root and stores
 * it straight into the matching fragment field, so the fragment can use those fields as soon as
 * the constructor returns. unbind reverses this by setting the same fields back to null. It may be
 * called only once per binding object.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddOpenItemFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills. unbind sets it to null, and that null is how a
     * second unbind is detected.
     */
    private AddOpenItemFragment target;

    /**
     * source must be the root view that holds every id below. Each lookup is required, so a
     * missing id, or a view of an incompatible type, stops construction with an exception whose
     * message uses the quoted field description. Fields bound before the failing line stay set.
     */
    public AddOpenItemFragment_ViewBinding(AddOpenItemFragment target, View source) {
        this.target = target;

        target.tvNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_name_label, "field 'tvNameLabel'", TextView.class);
        target.tvPriceLable = Utils.findRequiredViewAsType(source, R.id.tv_price_label, "field 'tvPriceLable'", TextView.class);
        target.tvUnitLable = Utils.findRequiredViewAsType(source, R.id.tv_unit_label, "field 'tvUnitLable'", TextView.class);
        target.tvQtyLabel = Utils.findRequiredViewAsType(source, R.id.tv_qty_label, "field 'tvQtyLabel'", TextView.class);
        target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
        target.cbPriceInclusive = Utils.findRequiredViewAsType(source, R.id.cb_price_inclusive, "field 'cbPriceInclusive'", CheckBox.class);
        target.tvSelectedUnit = Utils.findRequiredViewAsType(source, R.id.tv_selected_unit, "field 'tvSelectedUnit'", TextView.class);
        target.etQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'etQuantity'", EditText.class);
        target.llTaxContainer = Utils.findRequiredViewAsType(source, R.id.ll_taxes, "field 'llTaxContainer'", LinearLayout.class);
        // The ids bt_minus and bt_plus are bound as ImageView fields, so the layout views under
        // those ids must be ImageViews or subclasses for the cast to succeed.
        target.ivMinusQuantity = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'ivMinusQuantity'", ImageView.class);
        target.ivPlusQuantity = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'ivPlusQuantity'", ImageView.class);
        target.llChargeContainer = Utils.findRequiredViewAsType(source, R.id.ll_additional_charges, "field 'llChargeContainer'", LinearLayout.class);
        target.etItemName = Utils.findRequiredViewAsType(source, R.id.et_item_name, "field 'etItemName'", EditText.class);
        // The field name etItemPrice and the id et_item_amount differ, so renaming one side means
        // finding the other by this line rather than by name.
        target.etItemPrice = Utils.findRequiredViewAsType(source, R.id.et_item_amount, "field 'etItemPrice'", EditText.class);
        target.layoutTax = Utils.findRequiredViewAsType(source, R.id.layout_tax, "field 'layoutTax'", LinearLayout.class);
        target.layoutCharge = Utils.findRequiredViewAsType(source, R.id.layout_charge, "field 'layoutCharge'", LinearLayout.class);
        target.tvSelectCategory = Utils.findRequiredViewAsType(source, R.id.tv_select_category, "field 'tvSelectCategory'", TextView.class);
        target.etBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'etBarcode'", EditText.class);
        target.etSerialNumber = Utils.findRequiredViewAsType(source, R.id.et_serial_number, "field 'etSerialNumber'", EditText.class);
        target.etImei = Utils.findRequiredViewAsType(source, R.id.et_imei, "field 'etImei'", EditText.class);
        target.ivScanImei = Utils.findRequiredViewAsType(source, R.id.iv_scan_imei, "field 'ivScanImei'", ImageView.class);
        target.ivScanSerial = Utils.findRequiredViewAsType(source, R.id.iv_scan_serial, "field 'ivScanSerial'", ImageView.class);
        target.ivScanBarcode = Utils.findRequiredViewAsType(source, R.id.iv_scan_barcode, "field 'ivScanBarcode'", ImageView.class);
        target.llElectricalOption = Utils.findRequiredViewAsType(source, R.id.ll_electrical_option, "field 'llElectricalOption'", LinearLayout.class);
        target.llAttribute = Utils.findRequiredViewAsType(source, R.id.ll_attribute, "field 'llAttribute'", LinearLayout.class);
        // rl_additional_detail must stay a RelativeLayout in the layout, because the lookup casts
        // to exactly that type or a subclass.
        target.rlshowDetail = Utils.findRequiredViewAsType(source, R.id.rl_additional_detail, "field 'rlshowDetail'", RelativeLayout.class);
        target.llAddtionalDetails = Utils.findRequiredViewAsType(source, R.id.ll_addtional_details, "field 'llAddtionalDetails'", LinearLayout.class);
        target.ivDetails = Utils.findRequiredViewAsType(source, R.id.iv_details, "field 'ivDetails'", ImageView.class);
        target.spinnerPrinterModel = Utils.findRequiredViewAsType(source, R.id.spinner_printer_model, "field 'spinnerPrinterModel'", Spinner.class);
        target.tvMrp = Utils.findRequiredViewAsType(source, R.id.tv_mrp_price, "field 'tvMrp'", TextView.class);
        target.etMrpPrice = Utils.findRequiredViewAsType(source, R.id.et_mrp, "field 'etMrpPrice'", EditText.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local and clears the field before any view field is reset. A
        // repeated call then sees null and throws IllegalStateException instead of running twice.
        AddOpenItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls, one for one, each field the constructor set. A view added to the constructor must
        // also be added here, or the fragment keeps a reference to a view from a destroyed layout.
        target.tvNameLabel = null;
        target.tvPriceLable = null;
        target.tvUnitLable = null;
        target.tvQtyLabel = null;
        target.ivCross = null;
        target.cbPriceInclusive = null;
        target.tvSelectedUnit = null;
        target.etQuantity = null;
        target.llTaxContainer = null;
        target.ivMinusQuantity = null;
        target.ivPlusQuantity = null;
        target.llChargeContainer = null;
        target.etItemName = null;
        target.etItemPrice = null;
        target.layoutTax = null;
        target.layoutCharge = null;
        target.tvSelectCategory = null;
        target.etBarcode = null;
        target.etSerialNumber = null;
        target.etImei = null;
        target.ivScanImei = null;
        target.ivScanSerial = null;
        target.ivScanBarcode = null;
        target.llElectricalOption = null;
        target.llAttribute = null;
        target.rlshowDetail = null;
        target.llAddtionalDetails = null;
        target.ivDetails = null;
        target.spinnerPrinterModel = null;
        target.tvMrp = null;
        target.etMrpPrice = null;
    }
}
