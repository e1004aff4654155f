/*
 * Binds the nine views of the cart item layout to CartItemDetailFragment's fields and clears them.
 * The constructor assigns each view directly into the fragment and throws if an id is missing or
 * has the wrong class. unbind nulls the same fields and throws if called a second time.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CartItemDetailFragment_ViewBinding implements Unbinder {
  private CartItemDetailFragment target;

  public CartItemDetailFragment_ViewBinding(CartItemDetailFragment target, View source) {
    this.target = target;

    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'ivProductImage'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.etProductPrice = Utils.findRequiredViewAsType(source, R.id.et_product_price, "field 'etProductPrice'", EditText.class);
    target.etQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'etQuantity'", EditText.class);
    // The step buttons have the ids bt_minus and bt_plus but are bound as ImageView, so the layout
    // views must be ImageView or a subclass.
    target.ivMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'ivMinus'", ImageView.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'ivPlus'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivClose'", ImageView.class);
    target.ivRemoveItem = Utils.findRequiredViewAsType(source, R.id.iv_remove_item, "field 'ivRemoveItem'", ImageView.class);
    target.tvApplyChanges = Utils.findRequiredViewAsType(source, R.id.tv_apply_changes, "field 'tvApplyChanges'", TextView.class);
  }

  @Override
  public void unbind() {
    CartItemDetailFragment target = this.target;
    // A second unbind hits this check, which is why the fragment clears its unbinder after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductImage = null;
    target.tvProductName = null;
    target.etProductPrice = null;
    target.etQuantity = null;
    target.ivMinus = null;
    target.ivPlus = null;
    target.ivClose = null;
    target.ivRemoveItem = null;
    target.tvApplyChanges = null;
  }
}
