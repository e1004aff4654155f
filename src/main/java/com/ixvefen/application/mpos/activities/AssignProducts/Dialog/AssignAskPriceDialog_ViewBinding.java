/*
 * Connects an AssignAskPriceDialog to its inflated layout. The constructor finds each view by id,
 * checks its type and stores it in the matching dialog field, and unbind later sets those fields
 * back to null. The binding can be cleared only once.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AssignAskPriceDialog_ViewBinding implements Unbinder {
  private AssignAskPriceDialog target;

  @UiThread
  public AssignAskPriceDialog_ViewBinding(AssignAskPriceDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type, naming the field in its message.
    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
    target.tvRemoveItem = Utils.findRequiredViewAsType(source, R.id.tv_remove_item, "field 'tvRemoveItem'", TextView.class);
    target.tvSaveProduct = Utils.findRequiredViewAsType(source, R.id.tv_save_product, "field 'tvSaveProduct'", TextView.class);
    target.ivCrossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'ivCrossIcon'", ImageView.class);
    target.etModifierPrice = Utils.findRequiredViewAsType(source, R.id.et_modifier_price, "field 'etModifierPrice'", EditText.class);
    target.etModifierRemarks = Utils.findRequiredViewAsType(source, R.id.et_modifier_remarks, "field 'etModifierRemarks'", EditText.class);
  }

  @Override
  public void unbind() {
    AssignAskPriceDialog target = this.target;
    // A second unbind throws, because the first call already cleared target.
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
