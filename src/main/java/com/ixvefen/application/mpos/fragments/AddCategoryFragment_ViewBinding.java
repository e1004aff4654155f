/*
 * Looks up each view that AddCategoryFragment's layout must hold and stores it in the fragment's
 * matching field, then clears those fields again. Construction does every lookup against one root
 * view, so that view's hierarchy must already contain every listed id. The instance keeps the
 * fragment only until unbind runs; unbind works once and throws on any later call.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddCategoryFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private AddCategoryFragment target;

  /**
   * Each findRequiredViewAsType call finds the view by id under source and casts it to the given
   * class, throwing if the view is absent or of another type, so one missing id stops
   * construction; the quoted string names the field in that error message.
   */
  public AddCategoryFragment_ViewBinding(AddCategoryFragment target, View source) {
    this.target = target;

    target.etCategoryName = Utils.findRequiredViewAsType(source, R.id.et_category_name, "field 'etCategoryName'", EditText.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.tvSaveCategory = Utils.findRequiredViewAsType(source, R.id.tv_save_category, "field 'tvSaveCategory'", TextView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.ivEditAssignProducts = Utils.findRequiredViewAsType(source, R.id.iv_edit_products, "field 'ivEditAssignProducts'", ImageView.class);
    target.tvAssignNewProducts = Utils.findRequiredViewAsType(source, R.id.tv_assign_new_items, "field 'tvAssignNewProducts'", TextView.class);
    target.layoutAvailableItems = Utils.findRequiredViewAsType(source, R.id.layout_available_items, "field 'layoutAvailableItems'", LinearLayout.class);
    target.ivDeleteCategory = Utils.findRequiredViewAsType(source, R.id.iv_delete_category, "field 'ivDeleteCategory'", ImageView.class);
    target.ivNameCross = Utils.findRequiredViewAsType(source, R.id.iv_category_cross, "field 'ivNameCross'", ImageView.class);
    target.layoutParentCategory = Utils.findRequiredViewAsType(source, R.id.layout_parent_category, "field 'layoutParentCategory'", LinearLayout.class);
    // Both this id and ll_header below must be a RelativeLayout or a subclass, or the cast fails
    // at bind time.
    target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category_view, "field 'layoutCategory'", RelativeLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    // Only the view is found here; the adapter and layout manager are not set.
    target.productListView = Utils.findRequiredViewAsType(source, R.id.category_item_listview, "field 'productListView'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'header'", RelativeLayout.class);
    // The field name is used exactly as the fragment declares it; renaming it there needs the same
    // change here and in unbind.
    target.cbIsSubCcattegory = Utils.findRequiredViewAsType(source, R.id.cb_is_subcategory, "field 'cbIsSubCcattegory'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the member so the fields can still be nulled
    // after this.target is reset.
    AddCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind hits the null check above rather than
    // nulling fields that may belong to a new view hierarchy.
    this.target = null;

    // Setting each field to null drops the fragment's references to views of the discarded layout,
    // so they are not kept alive while the fragment itself lives on.
    target.etCategoryName = null;
    target.tvHeaderTitle = null;
    target.tvItemCount = null;
    target.tvSaveCategory = null;
    target.ivCross = null;
    target.ivEditAssignProducts = null;
    target.tvAssignNewProducts = null;
    target.layoutAvailableItems = null;
    target.ivDeleteCategory = null;
    target.ivNameCross = null;
    target.layoutParentCategory = null;
    target.layoutCategory = null;
    target.tvCategoryName = null;
    target.productListView = null;
    target.header = null;
    target.cbIsSubCcattegory = null;
  }
}
