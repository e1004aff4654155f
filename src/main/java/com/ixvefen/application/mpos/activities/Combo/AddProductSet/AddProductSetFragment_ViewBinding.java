/*
 * Connects AddProductSetFragment's view fields to the views of an inflated layout, and clears them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * matching field of the target; unbind sets them all back to null.
 */
package com.ixvefen.application.mpos.activities.Combo.AddProductSet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddProductSetFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private AddProductSetFragment target;

    public AddProductSetFragment_ViewBinding(AddProductSetFragment target, View source) {
        this.target = target;

        // Each lookup names its field in the message, so a missing or wrongly typed view reports
        // which field failed.
        target.mClAddProductLayout = Utils.findRequiredViewAsType(source, R.id.cl_add_product, "field 'mClAddProductLayout'", ConstraintLayout.class);
        target.rvProductRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_product_list, "field 'rvProductRecyclerView'", RecyclerView.class);
        target.etProductSetName = Utils.findRequiredViewAsType(source, R.id.et_item_name, "field 'etProductSetName'", EditText.class);
        target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
        target.tvProductSetSave = Utils.findRequiredViewAsType(source, R.id.combo_group_save, "field 'tvProductSetSave'", TextView.class);
        target.ivPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'ivPlus'", ImageView.class);
        target.ivMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'ivMinus'", ImageView.class);
        // noProductLayout is a plain View field, so it uses the untyped lookup with no cast to a
        // concrete class.
        target.noProductLayout = Utils.findRequiredView(source, R.id.no_product_layout, "field 'noProductLayout'");
        target.noProductFooter = Utils.findRequiredViewAsType(source, R.id.no_product_footer, "field 'noProductFooter'", TextView.class);
        target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvToolbarTitle'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddProductSetFragment target = this.target;
        // A second unbind throws, because the first one nulls target before clearing the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views of the old layout.
        target.mClAddProductLayout = null;
        target.rvProductRecyclerView = null;
        target.etProductSetName = null;
        target.tvQuantity = null;
        target.tvProductSetSave = null;
        target.ivPlus = null;
        target.ivMinus = null;
        target.noProductLayout = null;
        target.noProductFooter = null;

        target.ivBackButton = null;
        target.tvToolbarTitle = null;
        target.ivDelete = null;
    }
}
