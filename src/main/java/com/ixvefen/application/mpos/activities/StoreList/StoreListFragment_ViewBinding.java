/*
 * Binds and clears StoreListFragment's annotated view fields. The constructor finds each required
 * view by ID in the source view and assigns it to the fragment, and unbind nulls those fields
 * again.
 */
package com.ixvefen.application.mpos.activities.StoreList;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StoreListFragment_ViewBinding implements Unbinder {
  private StoreListFragment target;

  public StoreListFragment_ViewBinding(StoreListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type, naming
    // the field in the message.
    target.storeListView = Utils.findRequiredViewAsType(source, R.id.store_list, "field 'storeListView'", RecyclerView.class);
    target.addNewStore = Utils.findRequiredViewAsType(source, R.id.add_new_store, "field 'addNewStore'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvSave'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoreListFragment target = this.target;
    // A second unbind throws, so it may run only once per binding; the fragment's onDestroyView
    // nulls its unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storeListView = null;
    target.addNewStore = null;
    target.etSearch = null;
    target.ivSearchCross = null;
    target.tvSave = null;
    target.ivBack = null;
  }
}
