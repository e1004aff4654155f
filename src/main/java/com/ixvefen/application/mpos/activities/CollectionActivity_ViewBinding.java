/*
 * Fills CollectionActivity's seven view fields from a source view and clears them again on unbind.
 * Each lookup uses findRequiredViewAsType, which fails with an error naming the field if the view
 * is missing or has another type. Setting target to null first means a second unbind throws
 * IllegalStateException.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CollectionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which marks the binding as used up.
   */
  private CollectionActivity target;

  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.collectionListview = Utils.findRequiredViewAsType(source, R.id.charges_listview, "field 'collectionListview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchCross = null;
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.collectionListview = null;
  }
}
