/*
 * Connects AddOpenDiscountFragment's view fields to the views of its inflated layout and
 * disconnects them again. The constructor, reached through ButterKnife.bind in the fragment's
 * onCreateView, looks up each view by its ID in the given root and assigns it to the matching
 * field. The fragment keeps this object as its Unbinder and calls unbind in onDestroy, which drops
 * the target and nulls every field the constructor set.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the fragment only between binding and unbinding; a null target marks the binding as
 * already cleared.
 */
public class AddOpenDiscountFragment_ViewBinding implements Unbinder {
    private AddOpenDiscountFragment target;

    /**
     * Each lookup requires a view with that ID and type under source; ButterKnife's Utils throws
     * IllegalStateException otherwise, naming the quoted field, so a layout missing any of these
     * IDs fails at bind time.
     */
    public AddOpenDiscountFragment_ViewBinding(AddOpenDiscountFragment target, View source) {
        this.target = target;

        // The assignments are independent of each other, so adding a bound view takes one line
        // here and a matching line in unbind.
        target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
        target.rbPercentage = Utils.findRequiredViewAsType(source, R.id.rb_percentage, "field 'rbPercentage'", RadioButton.class);
        target.rbValue = Utils.findRequiredViewAsType(source, R.id.rb_value, "field 'rbValue'", RadioButton.class);
        target.etDiscountValue = Utils.findRequiredViewAsType(source, R.id.et_discount_value, "field 'etDiscountValue'", EditText.class);
        target.rgDiscountType = Utils.findRequiredViewAsType(source, R.id.rg_discount_type, "field 'rgDiscountType'", RadioGroup.class);
        target.tvDiscountType = Utils.findRequiredViewAsType(source, R.id.tv_discount_type, "field 'tvDiscountType'", TextView.class);
        target.tvDiscountSave = Utils.findRequiredViewAsType(source, R.id.tv_discount_save, "field 'tvDiscountSave'", TextView.class);
        target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
        target.rlDiscountInfo = Utils.findRequiredViewAsType(source, R.id.rl_discount_info, "field 'rlDiscountInfo'", RelativeLayout.class);
        target.tvInfoOkButton = Utils.findRequiredViewAsType(source, R.id.tv_info_okay, "field 'tvInfoOkButton'", TextView.class);
        target.discountItemListView = Utils.findRequiredViewAsType(source, R.id.discount_item_listview, "field 'discountItemListView'", RecyclerView.class);
        target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'layoutHeader'", RelativeLayout.class);
        target.layoutAppliedOn = Utils.findRequiredViewAsType(source, R.id.rl_select_all, "field 'layoutAppliedOn'", RelativeLayout.class);
        target.radioGroupDiscountLevel = Utils.findRequiredViewAsType(source, R.id.rg_discount_level, "field 'radioGroupDiscountLevel'", RadioGroup.class);
        target.rbProduct = Utils.findRequiredViewAsType(source, R.id.rb_product, "field 'rbProduct'", RadioButton.class);
        target.rbOrder = Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'rbOrder'", RadioButton.class);
        target.tvAppliedDiscount = Utils.findRequiredViewAsType(source, R.id.tv_applied_heading, "field 'tvAppliedDiscount'", TextView.class);
        target.tvLevelHeading = Utils.findRequiredViewAsType(source, R.id.tv_level_heading, "field 'tvLevelHeading'", TextView.class);
        target.swDiscountMrp = Utils.findRequiredViewAsType(source, R.id.sw_on_mrp, "field 'swDiscountMrp'", Switch.class);
        target.rlDiscountMrp = Utils.findRequiredViewAsType(source, R.id.rl_discount_mrp, "field 'rlDiscountMrp'", RelativeLayout.class);
        target.tvDiscountLable = Utils.findRequiredViewAsType(source, R.id.tv_discount_lable, "field 'tvDiscountLable'", TextView.class);
        target.etDiscountName = Utils.findRequiredViewAsType(source, R.id.et_discount_name, "field 'etDiscountName'", EditText.class);
        target.textInputDiscountName = Utils.findRequiredViewAsType(source, R.id.text_input_discount_name, "field 'textInputDiscountName'", TextInputLayout.class);
    }

    /**
     * A second call throws, because the first one cleared target.
     */
    @Override
    public void unbind() {
        AddOpenDiscountFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so this object no longer refers to
        // the fragment.
        this.target = null;

        // Nulls each field set in the constructor, releasing the views; the fragment must not use
        // these fields after this point.
        target.ivCross = null;
        target.rbPercentage = null;
        target.rbValue = null;
        target.etDiscountValue = null;
        target.rgDiscountType = null;
        target.tvDiscountType = null;
        target.tvDiscountSave = null;
        target.cbSelectAll = null;
        target.rlDiscountInfo = null;
        target.tvInfoOkButton = null;
        target.discountItemListView = null;
        target.layoutHeader = null;
        target.layoutAppliedOn = null;
        target.radioGroupDiscountLevel = null;
        target.rbProduct = null;
        target.rbOrder = null;
        target.tvAppliedDiscount = null;
        target.tvLevelHeading = null;
        target.swDiscountMrp = null;
        target.rlDiscountMrp = null;
        target.tvDiscountLable = null;
        target.etDiscountName = null;
        target.textInputDiscountName = null;
    }
}
