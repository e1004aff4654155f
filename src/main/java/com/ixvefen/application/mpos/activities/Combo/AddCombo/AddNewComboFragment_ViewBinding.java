/*
 * Connects each bound field of AddNewComboFragment to its view in the inflated layout, and
 * releases those references later. The constructor looks up every field by its R.id and casts it
 * to the field's type. A missing view or wrong type fails with the field name given in the
 * description string. unbind nulls every field, and it can run only once.
 */
package com.ixvefen.application.mpos.activities.Combo.AddCombo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddNewComboFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value marks the bindings as cleared.
     */
    private AddNewComboFragment target;

    /**
     * Looks up each view in source as a required view, so the layout must contain every listed ID.
     */
    public AddNewComboFragment_ViewBinding(AddNewComboFragment target, View source) {
        this.target = target;

        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.ll_spinner, "field 'layoutCategory'", RelativeLayout.class);
        target.spinnerTax = Utils.findRequiredViewAsType(source, R.id.ll_tax_spinner, "field 'spinnerTax'", RelativeLayout.class);
        target.spinnerCharges = Utils.findRequiredViewAsType(source, R.id.ll_charges_spinner, "field 'spinnerCharges'", RelativeLayout.class);
        target.tvCatSubCatName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCatSubCatName'", TextView.class);
        target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.ll_tax_container, "field 'layoutTaxes'", LinearLayout.class);
        target.layoutCharges = Utils.findRequiredViewAsType(source, R.id.ll_charges_container, "field 'layoutCharges'", LinearLayout.class);
        target.layoutAddProductSet = Utils.findRequiredViewAsType(source, R.id.cl_add_product_set, "field 'layoutAddProductSet'", ConstraintLayout.class);
        target.etComboName = Utils.findRequiredViewAsType(source, R.id.et_combo_box_name, "field 'etComboName'", EditText.class);
        target.etComboBarCode = Utils.findRequiredViewAsType(source, R.id.et_combo_box_barcode, "field 'etComboBarCode'", EditText.class);
        target.etComboSellingPrice = Utils.findRequiredViewAsType(source, R.id.et_combo_selling_price, "field 'etComboSellingPrice'", EditText.class);
        target.cbIsPriceInclusive = Utils.findRequiredViewAsType(source, R.id.cb_price_inclusive, "field 'cbIsPriceInclusive'", AppCompatCheckBox.class);
        target.rvProductSet = Utils.findRequiredViewAsType(source, R.id.rv_product_set, "field 'rvProductSet'", RecyclerView.class);
        // Looked up without a cast because the field is a plain View.
        target.noProductSetLayout = Utils.findRequiredView(source, R.id.no_product_set_layout, "field 'noProductSetLayout'");
        target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvToolbarTitle'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDelete'", ImageView.class);
        target.tvComboSave = Utils.findRequiredViewAsType(source, R.id.combo_save, "field 'tvComboSave'", TextView.class);
        target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_add_image, "field 'ivProductImage'", ImageView.class);
        target.tvInitialTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_initial, "field 'tvInitialTitle'", TextView.class);
        target.ivDefaultImage = Utils.findRequiredViewAsType(source, R.id.iv_default_image, "field 'ivDefaultImage'", ImageView.class);
        target.layoutListTaxLayout = Utils.findRequiredViewAsType(source, R.id.tax_list_layout, "field 'layoutListTaxLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddNewComboFragment target = this.target;
        // A second unbind call throws IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled, so this binding no longer holds the
        // fragment.
        this.target = null;

        target.layoutCategory = null;
        target.spinnerTax = null;
        target.spinnerCharges = null;
        target.tvCatSubCatName = null;
        target.layoutTaxes = null;
        target.layoutCharges = null;
        target.layoutAddProductSet = null;
        target.etComboName = null;
        target.etComboBarCode = null;
        target.etComboSellingPrice = null;
        target.cbIsPriceInclusive = null;
        target.rvProductSet = null;
        target.noProductSetLayout = null;
        target.ivBackButton = null;
        target.tvToolbarTitle = null;
        target.ivDelete = null;
        target.tvComboSave = null;
        target.ivProductImage = null;
        target.tvInitialTitle = null;
        target.ivDefaultImage = null;
        target.layoutListTaxLayout = null;
    }
}
