/*
 * Connects GlobalProductsFragments' view fields to the views in its inflated layout and later
 * clears them. The constructor looks up each id in source with Utils.findRequiredViewAsType, which
 * throws if a view is missing or has the wrong type, so every field is set once construction
 * finishes. unbind nulls the fields so that the fragment stops holding the views.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class GlobalProductsFragments_ViewBinding implements Unbinder {
  private GlobalProductsFragments target;

  public GlobalProductsFragments_ViewBinding(GlobalProductsFragments target, View source) {
    this.target = target;

    target.productListView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'productListView'", RecyclerView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", LinearLayout.class);
    target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
    target.tvSaveAssignedItems = Utils.findRequiredViewAsType(source, R.id.tv_save_assigned_items, "field 'tvSaveAssignedItems'", TextView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
  }

  @Override
  public void unbind() {
    GlobalProductsFragments target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding object no
    // longer keeps the fragment reachable.
    this.target = null;

    target.productListView = null;
    target.tvCategoryName = null;
    target.layoutCategory = null;
    target.selectAllCheckBox = null;
    target.tvSaveAssignedItems = null;
    target.ivCross = null;
  }
}
