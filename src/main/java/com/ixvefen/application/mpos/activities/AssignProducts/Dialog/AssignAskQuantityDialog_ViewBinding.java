/*
 * Binds the twelve annotated view fields of AssignAskQuantityDialog to views in the inflated
 * layout, and clears them again. The constructor looks up each id in the source view and assigns
 * the view to the target's field, so it must be given the view that holds the dialog layout.
 * unbind drops the target reference and nulls every one of those fields.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.CheckBox;

public class AssignAskQuantityDialog_ViewBinding implements Unbinder {
    private AssignAskQuantityDialog target;

    public AssignAskQuantityDialog_ViewBinding(AssignAskQuantityDialog target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType fails with an exception that names the field when the id is
        // absent or the view has another type, so a layout missing any of these ids cannot be
        // bound.
        target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.tvPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'tvPlus'", ImageView.class);
        target.tvMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'tvMinus'", ImageView.class);
        target.tvRemoveItem = Utils.findRequiredViewAsType(source, R.id.tv_remove_item, "field 'tvRemoveItem'", TextView.class);
        target.tvSaveProduct = Utils.findRequiredViewAsType(source, R.id.tv_save_product, "field 'tvSaveProduct'", TextView.class);
        target.ivCrossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'ivCrossIcon'", ImageView.class);
        target.llOtherUnitQuantityLayout = Utils.findRequiredViewAsType(source, R.id.ll_other_unit_quantity_layout, "field 'llOtherUnitQuantityLayout'", LinearLayout.class);
        target.etQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'etQuantity'", EditText.class);
        target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnitName'", TextView.class);
        target.cbMakeDefault = Utils.findRequiredViewAsType(source, R.id.cb_make_default, "field 'cbMakeDefault'", CheckBox.class);
        target.llPieceQuantityLayout = Utils.findRequiredViewAsType(source, R.id.llPieceQuantityLayout, "field 'llPieceQuantityLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AssignAskQuantityDialog target = this.target;
        // A second unbind throws, because the first call clears the target reference; after
        // unbinding, the dialog's view fields are null and its handlers must not touch them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerText = null;
        target.tvQuantity = null;
        target.tvPlus = null;
        target.tvMinus = null;
        target.tvRemoveItem = null;
        target.tvSaveProduct = null;
        target.ivCrossIcon = null;
        target.llOtherUnitQuantityLayout = null;
        target.etQuantity = null;
        target.tvUnitName = null;
        target.cbMakeDefault = null;
        target.llPieceQuantityLayout = null;
    }
}
