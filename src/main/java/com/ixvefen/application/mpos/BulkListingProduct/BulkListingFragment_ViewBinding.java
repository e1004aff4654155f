/*
 * Binds a BulkListingFragment's view fields to views in a given layout root, then releases them on
 * request. The constructor looks up each view by resource id with ButterKnife's Utils, which fails
 * if a view is missing or of the wrong type. unbind can succeed only once, and afterwards every
 * bound field is null.
 */
package com.ixvefen.application.mpos.BulkListingProduct;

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

public class BulkListingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind call.
   */
  private BulkListingFragment target;

  public BulkListingFragment_ViewBinding(BulkListingFragment target, View source) {
    this.target = target;

    // The quoted field description is used in the failure message when the id is absent or the
    // view has another type.
    target.recyclerViewBulkProduct = Utils.findRequiredViewAsType(source, R.id.recyclerViewProductBulkList, "field 'recyclerViewBulkProduct'", RecyclerView.class);
    target.tv_header_title = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tv_header_title'", TextView.class);
    target.textViewSaveProductListing = Utils.findRequiredViewAsType(source, R.id.textViewSaveProductListing, "field 'textViewSaveProductListing'", TextView.class);
    target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
    target.empty_msg_layout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'empty_msg_layout'", LinearLayout.class);
    target.rlSelectAll = Utils.findRequiredViewAsType(source, R.id.rl_select_all, "field 'rlSelectAll'", RelativeLayout.class);
    target.etItemSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    BulkListingFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later unbind call fail the check above.
    this.target = null;

    // Releases the fragment's hold on these views, so any later use of them in the fragment sees
    // null.
    target.recyclerViewBulkProduct = null;
    target.tv_header_title = null;
    target.textViewSaveProductListing = null;
    target.selectAllCheckBox = null;
    target.empty_msg_layout = null;
    target.rlSelectAll = null;
    target.etItemSearch = null;
    target.ivBack = null;
  }
}
