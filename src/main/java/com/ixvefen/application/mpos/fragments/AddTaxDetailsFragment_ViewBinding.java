/*
 * Implements ButterKnife's Unbinder for AddTaxDetailsFragment, connecting the fragment's thirteen
 * view fields to views in its inflated layout. The constructor stores the fragment first, then
 * assigns each field from the given root with findRequiredViewAsType. That call throws, naming the
 * field in its message, when an id is missing or its view is not of the requested class. unbind
 * nulls the same thirteen fields, so they must not be used afterwards.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddTaxDetailsFragment_ViewBinding implements Unbinder {
  private AddTaxDetailsFragment target;

  /**
   * Binding stops at the first view that fails lookup, leaving the fields after it unset.
   */
  public AddTaxDetailsFragment_ViewBinding(AddTaxDetailsFragment target, View source) {
    this.target = target;

    target.cbIgst = Utils.findRequiredViewAsType(source, R.id.cb_include_igst, "field 'cbIgst'", CheckBox.class);
    target.etTaxName = Utils.findRequiredViewAsType(source, R.id.et_tax_name, "field 'etTaxName'", EditText.class);
    target.tvParentTax = Utils.findRequiredViewAsType(source, R.id.tv_parent_tax, "field 'tvParentTax'", TextView.class);
    target.etTaxPercentage = Utils.findRequiredViewAsType(source, R.id.et_tax_percentage, "field 'etTaxPercentage'", EditText.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.ivEditAssignProducts = Utils.findRequiredViewAsType(source, R.id.iv_edit_products, "field 'ivEditAssignProducts'", ImageView.class);
    target.tvAssignNewProducts = Utils.findRequiredViewAsType(source, R.id.tv_assign_new_items, "field 'tvAssignNewProducts'", TextView.class);
    target.layoutAvailableItems = Utils.findRequiredViewAsType(source, R.id.layout_available_items, "field 'layoutAvailableItems'", LinearLayout.class);
    target.layoutParentTax = Utils.findRequiredViewAsType(source, R.id.layout_parent_tax, "field 'layoutParentTax'", RelativeLayout.class);
    // The list here is bound from tax_product_item_list, so the tax layout must define that id
    // rather than the item_listview used by the recipe screen.
    target.productListView = Utils.findRequiredViewAsType(source, R.id.tax_product_item_list, "field 'productListView'", RecyclerView.class);
    target.tvTaxSave = Utils.findRequiredViewAsType(source, R.id.tax_save, "field 'tvTaxSave'", TextView.class);
    // Both text-input wrappers are bound as TextInputLayout from the Material components library,
    // so the layout must use that class or a subclass at these ids.
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.input_tax_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputValue = Utils.findRequiredViewAsType(source, R.id.input_value, "field 'inputValue'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    AddTaxDetailsFragment target = this.target;
    // A null target means unbind already ran; throwing here turns a repeated call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbIgst = null;
    target.etTaxName = null;
    target.tvParentTax = null;
    target.etTaxPercentage = null;
    target.tvItemCount = null;
    target.ivEditAssignProducts = null;
    target.tvAssignNewProducts = null;
    target.layoutAvailableItems = null;
    target.layoutParentTax = null;
    target.productListView = null;
    target.tvTaxSave = null;
    target.inputLayoutName = null;
    target.inputValue = null;
  }
}
