/*
 * Connects GlobalSubCategoryFragments to its inflated layout. The constructor finds each of the
 * eight views by id in source, casts it to the field's type and stores it on the fragment, and
 * unbind sets those same fields back to null. Utils.findRequiredViewAsType throws if a view is
 * missing or has the wrong type, and the message names the field.
 */
package com.ixvefen.application.mpos.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class GlobalSubCategoryFragments_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as cleared.
   */
  private GlobalSubCategoryFragments target;

  public GlobalSubCategoryFragments_ViewBinding(GlobalSubCategoryFragments target, View source) {
    this.target = target;

    target.productListView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'productListView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", LinearLayout.class);
    target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
    target.tvSaveAssignedItems = Utils.findRequiredViewAsType(source, R.id.tv_save_assigned_items, "field 'tvSaveAssignedItems'", TextView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
  }

  @Override
  public void unbind() {
    GlobalSubCategoryFragments target = this.target;
    // Bindings can be cleared only once. A repeated unbind fails here instead of touching the
    // fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productListView = null;
    target.etSearch = null;
    target.ivSearchCross = null;
    target.tvCategoryName = null;
    target.layoutCategory = null;
    target.selectAllCheckBox = null;
    target.tvSaveAssignedItems = null;
    target.ivCross = null;
  }
}
