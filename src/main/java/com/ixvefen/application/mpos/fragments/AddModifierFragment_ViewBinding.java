/*
 * Connects the fragment's view fields to the views in its inflated layout and clears them again on
 * unbind. ButterKnife.bind in the fragment finds this class by its name and calls the constructor;
 * the fragment's Unbinder then calls unbind. Any @BindView field added to the fragment needs a
 * matching lookup here and a matching reset in unbind.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;

public class AddModifierFragment_ViewBinding implements Unbinder {
  private AddModifierFragment target;

  /**
   * findRequiredViewAsType fails with an exception if an ID is missing from the layout or has a
   * different view type. The quoted field name appears in that error message.
   */
  public AddModifierFragment_ViewBinding(AddModifierFragment target, View source) {
    this.target = target;

    target.saveModifiers = Utils.findRequiredViewAsType(source, R.id.modifier_save, "field 'saveModifiers'", TextView.class);
    target.radioGroupType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'radioGroupType'", RadioGroup.class);
    target.radioButtonVeg = Utils.findRequiredViewAsType(source, R.id.radio_veg, "field 'radioButtonVeg'", RadioButton.class);
    target.radioButtonNonVeg = Utils.findRequiredViewAsType(source, R.id.radio_nonveg, "field 'radioButtonNonVeg'", RadioButton.class);
    target.etModifierName = Utils.findRequiredViewAsType(source, R.id.et_modifier_name, "field 'etModifierName'", EditText.class);
    target.etModifierType = Utils.findRequiredViewAsType(source, R.id.et_modifier_type, "field 'etModifierType'", EditText.class);
    target.tvAssignNewItems = Utils.findRequiredViewAsType(source, R.id.assign_new, "field 'tvAssignNewItems'", TextView.class);
    target.etModifierPrice = Utils.findRequiredViewAsType(source, R.id.et_modifier_price, "field 'etModifierPrice'", EditText.class);
    target.layoutAddedGroups = Utils.findRequiredViewAsType(source, R.id.layout_added_groups, "field 'layoutAddedGroups'", FlowLayout.class);
    target.layoutModifierGroups = Utils.findRequiredViewAsType(source, R.id.layout_modifier_group, "field 'layoutModifierGroups'", RelativeLayout.class);
    target.itemListView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'itemListView'", RecyclerView.class);
    target.layoutAvailableItems = Utils.findRequiredViewAsType(source, R.id.layout_available_items, "field 'layoutAvailableItems'", LinearLayout.class);
    target.tvProductCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvProductCount'", TextView.class);
    target.ivEditAssignProducts = Utils.findRequiredViewAsType(source, R.id.iv_edit_products, "field 'ivEditAssignProducts'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddModifierFragment target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before the fields are cleared, so this binding no longer
    // holds the fragment.
    this.target = null;

    // Each field is set back to null so the fragment does not keep views from a destroyed layout.
    target.saveModifiers = null;
    target.radioGroupType = null;
    target.radioButtonVeg = null;
    target.radioButtonNonVeg = null;
    target.etModifierName = null;
    target.etModifierType = null;
    target.tvAssignNewItems = null;
    target.etModifierPrice = null;
    target.layoutAddedGroups = null;
    target.layoutModifierGroups = null;
    target.itemListView = null;
    target.layoutAvailableItems = null;
    target.tvProductCount = null;
    target.ivEditAssignProducts = null;
  }
}
