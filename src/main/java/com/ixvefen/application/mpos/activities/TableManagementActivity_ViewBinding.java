/*
 * Connects TableManagementActivity's six view fields to the views with matching ids under a source
 * view, and clears them again on unbind. The activity's fields are package-visible, which lets
 * this class in the same package assign them directly.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class TableManagementActivity_ViewBinding implements Unbinder {
  private TableManagementActivity target;

  /**
   * Each lookup goes through the required-view helper, so every one of the six ids must resolve to
   * a view of the stated type under source.
   */
  public TableManagementActivity_ViewBinding(TableManagementActivity target, View source) {
    this.target = target;

    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tablesListView = Utils.findRequiredViewAsType(source, R.id.table_listview, "field 'tablesListView'", RecyclerView.class);
  }

  /**
   * Can run only once: target is cleared first, so a second call throws IllegalStateException.
   * Afterwards the activity's view fields are null, and any later use of them throws
   * NullPointerException.
   */
  @Override
  public void unbind() {
    TableManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.tvDelete = null;
    target.fragmentContainer = null;
    target.tablesListView = null;
  }
}
