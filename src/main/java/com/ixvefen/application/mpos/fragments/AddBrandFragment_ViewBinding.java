/*
 * Binds the views of AddBrandFragment for ButterKnife. The constructor looks up each of the eleven
 * view fields by resource ID in the given root view, and unbind releases them.
 * findRequiredViewAsType throws an exception naming the field if a view is missing or has the
 * wrong type, so the layout must contain all eleven IDs.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * ButterKnife.bind finds this class by its "_ViewBinding" name suffix and returns it as the
 * Unbinder the fragment keeps.
 */
public class AddBrandFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AddBrandFragment target;

  public AddBrandFragment_ViewBinding(AddBrandFragment target, View source) {
    this.target = target;

    target.etBrandName = Utils.findRequiredViewAsType(source, R.id.et_brand_name, "field 'etBrandName'", EditText.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.tvSaveBrand = Utils.findRequiredViewAsType(source, R.id.tv_save_brand, "field 'tvSaveBrand'", TextView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.ivEditAssignProducts = Utils.findRequiredViewAsType(source, R.id.iv_edit_products, "field 'ivEditAssignProducts'", ImageView.class);
    target.tvAssignNewProducts = Utils.findRequiredViewAsType(source, R.id.tv_assign_new_items, "field 'tvAssignNewProducts'", TextView.class);
    target.layoutAvailableItems = Utils.findRequiredViewAsType(source, R.id.layout_available_items, "field 'layoutAvailableItems'", LinearLayout.class);
    target.ivDeleteBrand = Utils.findRequiredViewAsType(source, R.id.iv_delete_brand, "field 'ivDeleteBrand'", ImageView.class);
    target.ivNameCross = Utils.findRequiredViewAsType(source, R.id.iv_brand_cross, "field 'ivNameCross'", ImageView.class);
    target.productListView = Utils.findRequiredViewAsType(source, R.id.category_item_listview, "field 'productListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddBrandFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment no longer holds its views, and any of its code touching these
    // fields sees null.
    target.etBrandName = null;
    target.tvHeaderTitle = null;
    target.tvItemCount = null;
    target.tvSaveBrand = null;
    target.ivCross = null;
    target.ivEditAssignProducts = null;
    target.tvAssignNewProducts = null;
    target.layoutAvailableItems = null;
    target.ivDeleteBrand = null;
    target.ivNameCross = null;
    target.productListView = null;
  }
}
