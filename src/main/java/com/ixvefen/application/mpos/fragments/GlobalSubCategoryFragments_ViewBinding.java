/*
 * Connects GlobalSubCategoryFragments' eight view fields to views in its inflated layout and
 * clears them again. The fragment creates this binding through ButterKnife.bind in onCreateView
 * and calls unbind in onDestroy. Each lookup fails with an exception naming the field if the id is
 * missing or the view has another type.
 */
package com.ixvefen.application.mpos.fragments;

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
   * The fragment being filled. It becomes null after unbind, which marks the binding as released.
   */
  private GlobalSubCategoryFragments target;

  public GlobalSubCategoryFragments_ViewBinding(GlobalSubCategoryFragments target, View source) {
    this.target = target;

    // In this layout item_listview must be a RecyclerView; the search fragment's binding expects a
    // ListView at the same id.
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
    // A second unbind throws here instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from keeping references to views that are gone.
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
