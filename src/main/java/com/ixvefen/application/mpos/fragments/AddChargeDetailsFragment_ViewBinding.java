/*
 * Fills AddChargeDetailsFragment's view fields from its inflated layout and later clears them. The
 * constructor looks up every id under one root view and casts each result to the field's type, so
 * the layout must already hold every listed view, including the custom FlowLayout and the material
 * TextInputLayout wrappers. Each radio button and both radio groups are stored as separate fields.
 * unbind can run once per instance: it drops the fragment reference first and then nulls each
 * field, and any further call throws.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.google.android.material.textfield.TextInputLayout;

public class AddChargeDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterward, which marks the bindings as released.
   */
  private AddChargeDetailsFragment target;

  /**
   * Every lookup below throws if its id is missing under source or the found view cannot be cast
   * to the requested class, so construction either fills all fields or fails partway through.
   */
  public AddChargeDetailsFragment_ViewBinding(AddChargeDetailsFragment target, View source) {
    this.target = target;

    // The quoted text given to each lookup is used only in the error message and repeats the field
    // name as declared, spelling included.
    target.etChageName = Utils.findRequiredViewAsType(source, R.id.et_charge_name, "field 'etChageName'", EditText.class);
    // FlowLayout is this application's own view class, so the layout must use that exact class or
    // a subclass at this id.
    target.layoutSelectedTaxes = Utils.findRequiredViewAsType(source, R.id.layout_selected_taxes, "field 'layoutSelectedTaxes'", FlowLayout.class);
    target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.layout_taxes, "field 'layoutTaxes'", LinearLayout.class);
    target.etChargeValue = Utils.findRequiredViewAsType(source, R.id.et_charge_value, "field 'etChargeValue'", EditText.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.ivEditAssignProducts = Utils.findRequiredViewAsType(source, R.id.iv_edit_products, "field 'ivEditAssignProducts'", ImageView.class);
    target.tvAssignNewProducts = Utils.findRequiredViewAsType(source, R.id.tv_assign_new_items, "field 'tvAssignNewProducts'", TextView.class);
    target.layoutAvailableItems = Utils.findRequiredViewAsType(source, R.id.layout_available_items, "field 'layoutAvailableItems'", LinearLayout.class);
    target.productListView = Utils.findRequiredViewAsType(source, R.id.charge_product_item_list, "field 'productListView'", RecyclerView.class);
    // The lookup checks only that the view is a TextView, so any TextView subclass at this id is
    // accepted.
    target.tvSaveCharge = Utils.findRequiredViewAsType(source, R.id.bt_save_charge, "field 'tvSaveCharge'", TextView.class);
    // The radio buttons are stored individually; their grouping comes from the layout, not from
    // this binding.
    target.radioButtonProducts = Utils.findRequiredViewAsType(source, R.id.rb_products, "field 'radioButtonProducts'", RadioButton.class);
    target.radioButtonOrders = Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'radioButtonOrders'", RadioButton.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    target.radioButtonPercantage = Utils.findRequiredViewAsType(source, R.id.rb_percentage, "field 'radioButtonPercantage'", RadioButton.class);
    target.radioButtonValue = Utils.findRequiredViewAsType(source, R.id.rb_value, "field 'radioButtonValue'", RadioButton.class);
    // Each TextInputLayout is bound separately from the EditText it may wrap, giving the fragment
    // both the outer layout and the inner input field.
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.input_charge_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputMaxOrderValue = Utils.findRequiredViewAsType(source, R.id.input_max_order_value, "field 'inputMaxOrderValue'", TextInputLayout.class);
    target.inputValue = Utils.findRequiredViewAsType(source, R.id.input_value, "field 'inputValue'", TextInputLayout.class);
    target.tvValueIn = Utils.findRequiredViewAsType(source, R.id.tv_value_label, "field 'tvValueIn'", TextView.class);
    // The two RadioGroup fields are found by id only; no listeners or default checked state are
    // set here.
    target.radioGroupChargeType = Utils.findRequiredViewAsType(source, R.id.rg_charge_type, "field 'radioGroupChargeType'", RadioGroup.class);
    target.appliedOGgroup = Utils.findRequiredViewAsType(source, R.id.rg_applied_on, "field 'appliedOGgroup'", RadioGroup.class);
    // The scroll container is stored so the fragment can act on it directly; nothing here changes
    // its scroll position.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.llOrderDelivery = Utils.findRequiredViewAsType(source, R.id.ll_order_delivery, "field 'llOrderDelivery'", LinearLayout.class);
    target.etMaxOrderValue = Utils.findRequiredViewAsType(source, R.id.et_max_order_value, "field 'etMaxOrderValue'", EditText.class);
  }

  @Override
  public void unbind() {
    // Uses a local copy so the fields can be cleared after the member is reset to null.
    AddChargeDetailsFragment target = this.target;
    // A second unbind on the same instance reaches this line with a null target and fails instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field in the same set the constructor filled keeps the fragment from holding
    // views of a destroyed layout; a field added to the constructor needs a matching line here.
    target.etChageName = null;
    target.layoutSelectedTaxes = null;
    target.layoutTaxes = null;
    target.etChargeValue = null;
    target.tvItemCount = null;
    target.ivEditAssignProducts = null;
    target.tvAssignNewProducts = null;
    target.layoutAvailableItems = null;
    target.productListView = null;
    target.tvSaveCharge = null;
    target.radioButtonProducts = null;
    target.radioButtonOrders = null;
    target.rbYes = null;
    target.rbNo = null;
    target.radioButtonPercantage = null;
    target.radioButtonValue = null;
    target.inputLayoutName = null;
    target.inputMaxOrderValue = null;
    target.inputValue = null;
    target.tvValueIn = null;
    target.radioGroupChargeType = null;
    target.appliedOGgroup = null;
    target.scrollView = null;
    target.llOrderDelivery = null;
    target.etMaxOrderValue = null;
  }
}
