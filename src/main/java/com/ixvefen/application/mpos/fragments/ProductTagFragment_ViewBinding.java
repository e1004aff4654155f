/*
 * Binds and releases the fragment's ten annotated view fields. The constructor finds each id in
 * the inflated root and casts it to the field's type. unbind sets every one of those fields to
 * null so the fragment no longer holds its views.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;

public class ProductTagFragment_ViewBinding implements Unbinder {
  private ProductTagFragment target;

  public ProductTagFragment_ViewBinding(ProductTagFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or of another type, and the quoted field
    // name goes into that error message.
    target.layoutProductColors = Utils.findRequiredViewAsType(source, R.id.fl_colors_tag, "field 'layoutProductColors'", FlowLayout.class);
    target.etInitial = Utils.findRequiredViewAsType(source, R.id.et_product_initial, "field 'etInitial'", EditText.class);
    target.tvProductInitial = Utils.findRequiredViewAsType(source, R.id.tv_product_initial, "field 'tvProductInitial'", TextView.class);
    target.layoutProductInitial = Utils.findRequiredViewAsType(source, R.id.layout_product_initial, "field 'layoutProductInitial'", RelativeLayout.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.tvChooseImage = Utils.findRequiredViewAsType(source, R.id.tv_choose_image, "field 'tvChooseImage'", TextView.class);
    target.tvClickImage = Utils.findRequiredViewAsType(source, R.id.tv_click_image, "field 'tvClickImage'", TextView.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProductImage'", ImageView.class);
    target.tvSaveImage = Utils.findRequiredViewAsType(source, R.id.tv_product_tag_save, "field 'tvSaveImage'", TextView.class);
    target.ivCancelImage = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancelImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProductTagFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call sees the bindings as already released.
    this.target = null;

    target.layoutProductColors = null;
    target.etInitial = null;
    target.tvProductInitial = null;
    target.layoutProductInitial = null;
    target.ivCross = null;
    target.tvChooseImage = null;
    target.tvClickImage = null;
    target.ivProductImage = null;
    target.tvSaveImage = null;
    target.ivCancelImage = null;
  }
}
