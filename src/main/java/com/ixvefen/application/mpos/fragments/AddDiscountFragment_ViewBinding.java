/*
 * Connects an AddDiscountFragment's view fields to the widgets in an inflated layout, and later
 * disconnects them, through ButterKnife's Unbinder contract. The constructor looks up each widget
 * by resource id under the given source view and assigns it to the matching field on the fragment.
 * unbind() reverses this by nulling those same fields. The two must be called in that order, and
 * unbind() only once per binding, because the held target reference doubles as the "still bound"
 * flag.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.google.android.material.textfield.TextInputLayout;

public class AddDiscountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs; unbind() sets it to null so that a second call
   * can detect the bindings were already cleared.
   */
  private AddDiscountFragment target;

  /**
   * Every lookup is required, so if any one id is missing from the layout under source, or its
   * view is not of the requested class, construction fails with an exception and the remaining
   * fields are left unassigned.
   */
  public AddDiscountFragment_ViewBinding(AddDiscountFragment target, View source) {
    this.target = target;

    // The quoted description names the fragment field and appears only in the error message raised
    // when this view cannot be found or cast.
    target.tvStartDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.end_date, "field 'tvEndDate'", TextView.class);
    target.etDiscountName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_discount, "field 'etDiscountName'", EditText.class);
    target.etDiscountValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_discount_value, "field 'etDiscountValue'", EditText.class);
    target.radioButtonPercentage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rb_percentage, "field 'radioButtonPercentage'", RadioButton.class);
    target.radioButtonValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rb_value, "field 'radioButtonValue'", RadioButton.class);
    target.tvAssignNewItems = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_assign_new_items, "field 'tvAssignNewItems'", TextView.class);
    // The requested class must match the widget type declared in the layout; this progress
    // indicator is looked up as a RelativeLayout container rather than a progress widget.
    target.circularProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'circularProgressBar'", RelativeLayout.class);
    target.discountProductListview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.discount_item_listview, "field 'discountProductListview'", RecyclerView.class);
    target.discountSave = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.discount_save, "field 'discountSave'", TextView.class);
    target.tvItemCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.ivEditAssignProducts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_edit_products, "field 'ivEditAssignProducts'", ImageView.class);
    target.layoutAvailableItems = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_available_items, "field 'layoutAvailableItems'", LinearLayout.class);
    target.radioButtonProducts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rb_product, "field 'radioButtonProducts'", RadioButton.class);
    target.radioButtonOrders = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'radioButtonOrders'", RadioButton.class);
    target.inputLayoutName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_discount_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.input_discount_value, "field 'inputValue'", TextInputLayout.class);
    // Two separate radio groups are bound here and below, one for the discount type (percentage or
    // value buttons) and one for the discount level (product or order buttons).
    target.rgDiscountType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rg_discount_type, "field 'rgDiscountType'", RadioGroup.class);
    target.radioGroupDiscountLevel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rg_discount_level, "field 'radioGroupDiscountLevel'", RadioGroup.class);
    target.tvDiscountType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_discount_type, "field 'tvDiscountType'", TextView.class);
    target.rlDiscountMrp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_discount_mrp, "field 'rlDiscountMrp'", RelativeLayout.class);
    // The Switch sits inside the rlDiscountMrp layout bound just above, and both are bound as
    // independent fields.
    target.swDiscountMrp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sw_on_mrp, "field 'swDiscountMrp'", Switch.class);
    target.tvAppliedDiscount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_applied_heading, "field 'tvAppliedDiscount'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local first lets the method clear the instance field before
    // touching any views.
    AddDiscountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even if a later step failed, a repeated unbind()
    // would still throw rather than run twice.
    this.target = null;

    // After unbind() returns, all of these fragment fields are null, so fragment code that uses
    // them must run only while a binding is active.
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.etDiscountName = null;
    target.etDiscountValue = null;
    target.radioButtonPercentage = null;
    target.radioButtonValue = null;
    target.tvAssignNewItems = null;
    target.circularProgressBar = null;
    target.discountProductListview = null;
    target.discountSave = null;
    target.tvItemCount = null;
    target.ivEditAssignProducts = null;
    target.layoutAvailableItems = null;
    target.radioButtonProducts = null;
    target.radioButtonOrders = null;
    target.inputLayoutName = null;
    target.inputValue = null;
    target.rgDiscountType = null;
    target.radioGroupDiscountLevel = null;
    target.tvDiscountType = null;
    target.rlDiscountMrp = null;
    target.swDiscountMrp = null;
    target.tvAppliedDiscount = null;
  }
}
