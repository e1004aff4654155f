/*
 * Connects the views of GlobalSearchProductsFragments to its fields and later releases them. The
 * constructor looks up each view id in the source view, checks it against the field's type and
 * stores it in the matching field on the target. unbind reverses this by clearing every field. A
 * binding is created once per inflated view and must be unbound only once; a second unbind throws.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class GlobalSearchProductsFragments_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private GlobalSearchProductsFragments target;

  public GlobalSearchProductsFragments_ViewBinding(GlobalSearchProductsFragments target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent or the view has another
    // type, and the quoted text names the field in that error.
    target.productListView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'productListView'", ListView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", LinearLayout.class);
    target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
    target.tvSaveAssignedItems = Utils.findRequiredViewAsType(source, R.id.tv_save_assigned_items, "field 'tvSaveAssignedItems'", TextView.class);
    target.tvProductCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvProductCount'", TextView.class);
    target.layoutEmptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty_view, "field 'layoutEmptyView'", LinearLayout.class);
    // The view at this id has to be a RelativeLayout, whatever its id suggests, or the lookup
    // fails.
    target.rlHeaderView = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'rlHeaderView'", RelativeLayout.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.layoutSelectAll = Utils.findRequiredViewAsType(source, R.id.layout_select_all, "field 'layoutSelectAll'", RelativeLayout.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
  }

  @Override
  public void unbind() {
    GlobalSearchProductsFragments target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a later unbind call hits the check above even though the
    // fields are already null.
    this.target = null;

    // Nulling each field drops the fragment's references to views, so it does not keep the old
    // view tree after its views are gone.
    target.productListView = null;
    target.etSearch = null;
    target.ivSearchCross = null;
    target.tvCategoryName = null;
    target.layoutCategory = null;
    target.selectAllCheckBox = null;
    target.tvSaveAssignedItems = null;
    target.tvProductCount = null;
    target.layoutEmptyView = null;
    target.rlHeaderView = null;
    target.tvHeaderTitle = null;
    target.layoutSelectAll = null;
    target.tvEmptyText = null;
    target.ivCross = null;
  }
}
