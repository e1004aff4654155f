/*
 * ButterKnife binding for AddCustomerGroupFragment: the constructor finds each required view by ID
 * in the inflated root view and assigns it to the fragment's package-private field. unbind later
 * clears those fields.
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

public class AddCustomerGroupFragment_ViewBinding implements Unbinder {
  private AddCustomerGroupFragment target;

  /**
   * findRequiredViewAsType throws when a view is missing or has a different type; the quoted field
   * name is used in that error message.
   */
  public AddCustomerGroupFragment_ViewBinding(AddCustomerGroupFragment target, View source) {
    this.target = target;

    target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_brand_name, "field 'etGroupName'", EditText.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.tvSaveCustomerGroup = Utils.findRequiredViewAsType(source, R.id.tv_save_brand, "field 'tvSaveCustomerGroup'", TextView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.ivEditAssignCustomer = Utils.findRequiredViewAsType(source, R.id.iv_edit_products, "field 'ivEditAssignCustomer'", ImageView.class);
    target.tvAssignNewCustomers = Utils.findRequiredViewAsType(source, R.id.tv_assign_new_items, "field 'tvAssignNewCustomers'", TextView.class);
    target.layoutAvailableItems = Utils.findRequiredViewAsType(source, R.id.layout_available_items, "field 'layoutAvailableItems'", LinearLayout.class);
    target.ivDeleteGroup = Utils.findRequiredViewAsType(source, R.id.iv_delete_brand, "field 'ivDeleteGroup'", ImageView.class);
    target.ivNameCross = Utils.findRequiredViewAsType(source, R.id.iv_brand_cross, "field 'ivNameCross'", ImageView.class);
    target.productListView = Utils.findRequiredViewAsType(source, R.id.category_item_listview, "field 'productListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddCustomerGroupFragment target = this.target;
    // A second call finds target already null and throws, so unbind can succeed only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, which is what makes any later call
    // fail at the check above.
    this.target = null;

    target.etGroupName = null;
    target.tvHeaderTitle = null;
    target.tvItemCount = null;
    target.tvSaveCustomerGroup = null;
    target.ivCross = null;
    target.ivEditAssignCustomer = null;
    target.tvAssignNewCustomers = null;
    target.layoutAvailableItems = null;
    target.ivDeleteGroup = null;
    target.ivNameCross = null;
    target.productListView = null;
  }
}
