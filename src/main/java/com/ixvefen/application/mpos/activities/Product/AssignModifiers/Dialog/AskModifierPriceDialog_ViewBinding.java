/*
 * Finds the price dialog's six required views by id, including the two edit fields, and assigns
 * them to its fields, then sets them back to null on unbind. Lookup fails when a view is missing
 * or has the wrong type.
 */
package com.ixvefen.application.mpos.activities.Product.AssignModifiers.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AskModifierPriceDialog_ViewBinding implements Unbinder {
  private AskModifierPriceDialog target;

  public AskModifierPriceDialog_ViewBinding(AskModifierPriceDialog target, View source) {
    this.target = target;

    // The header text view gets the modifier's name in bindViews right after this lookup.
    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
    target.tvRemoveItem = Utils.findRequiredViewAsType(source, R.id.tv_remove_item, "field 'tvRemoveItem'", TextView.class);
    target.tvSaveProduct = Utils.findRequiredViewAsType(source, R.id.tv_save_product, "field 'tvSaveProduct'", TextView.class);
    target.ivCrossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'ivCrossIcon'", ImageView.class);
    // The price field is filled with the modifier's current price and later parsed when the user
    // saves.
    target.etModifierPrice = Utils.findRequiredViewAsType(source, R.id.et_modifier_price, "field 'etModifierPrice'", EditText.class);
    target.etModifierRemarks = Utils.findRequiredViewAsType(source, R.id.et_modifier_remarks, "field 'etModifierRemarks'", EditText.class);
  }

  @Override
  public void unbind() {
    AskModifierPriceDialog target = this.target;
    // Unbinding twice throws, since the first call drops the target reference before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerText = null;
    target.tvRemoveItem = null;
    target.tvSaveProduct = null;
    target.ivCrossIcon = null;
    target.etModifierPrice = null;
    target.etModifierRemarks = null;
  }
}
