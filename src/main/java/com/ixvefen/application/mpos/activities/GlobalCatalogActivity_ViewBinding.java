/*
 * Binds the views of the GlobalCatalogActivity layout into the activity's fields, then releases
 * them. The constructor looks up each id under the given root view and writes the typed result
 * straight into the activity, so the layout must already be inflated. unbind clears the same
 * fields and may be called only once; a second call throws.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class GlobalCatalogActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null here means unbind has already run, and that is how a repeated unbind
   * is detected.
   */
  private GlobalCatalogActivity activity;

  public GlobalCatalogActivity_ViewBinding(GlobalCatalogActivity activity, View view) {
    this.activity = activity;

    // Only tv_search is looked up as optional, so etSearch is null when the layout lacks that id.
    // Every other lookup in this constructor is required and fails with an exception that quotes
    // the field label when the id is missing or has the wrong type.
    activity.etSearch = Utils.findOptionalViewAsType(view, R.id.tv_search, "field 'etSearch'", TextView.class);
    // ivAddNew is bound as a TextView, so the activity field must accept a TextView no matter how
    // it is named.
    activity.ivAddNew = Utils.findRequiredViewAsType(view, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    activity.tvSubTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_sub_title, "field 'tvSubTitle'", TextView.class);
    activity.ivEdit = Utils.findRequiredViewAsType(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    activity.ivFilter = Utils.findRequiredViewAsType(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    activity.tvHeaderTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    activity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.tvSave = Utils.findRequiredViewAsType(view, R.id.tv_save_assigned_items, "field 'tvSave'", TextView.class);
    activity.selectAllCheckBox = Utils.findRequiredViewAsType(view, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
    activity.tvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    activity.categoryListView = Utils.findRequiredViewAsType(view, R.id.category_list_view, "field 'categoryListView'", RecyclerView.class);
    activity.fragmentContainer = Utils.findRequiredViewAsType(view, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    activity.layoutMainHeader = Utils.findRequiredViewAsType(view, R.id.main_header, "field 'layoutMainHeader'", LinearLayout.class);
    activity.layoutEmptyView = Utils.findRequiredViewAsType(view, R.id.layout_empty_view, "field 'layoutEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first marks the binding as cleared before the views
    // are released.
    GlobalCatalogActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // This list must match the constructor's assignments; a field left out would keep its view,
    // and the view hierarchy with it, alive after unbind.
    activity.etSearch = null;
    activity.ivAddNew = null;
    activity.tvSubTitle = null;
    activity.ivEdit = null;
    activity.ivFilter = null;
    activity.tvHeaderTitle = null;
    activity.mToolbar = null;
    activity.tvSave = null;
    activity.selectAllCheckBox = null;
    activity.tvCount = null;
    activity.categoryListView = null;
    activity.fragmentContainer = null;
    activity.layoutMainHeader = null;
    activity.layoutEmptyView = null;
  }
}
