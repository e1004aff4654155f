/*
 * Implements ButterKnife's Unbinder for AddRecipeFragment. The constructor finds three views in
 * the given root by id and assigns them to the fragment's fields. findRequiredViewAsType throws if
 * a view is absent or of the wrong type. unbind clears the same three fields.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddRecipeFragment_ViewBinding implements Unbinder {
  private AddRecipeFragment target;

  public AddRecipeFragment_ViewBinding(AddRecipeFragment target, View source) {
    this.target = target;

    target.productListView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'productListView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddRecipeFragment target = this.target;
    // Clearing target before the fields means a second unbind hits this check and throws, so
    // unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productListView = null;
    target.etSearch = null;
    target.ivSearchCross = null;
  }
}
