/*
 * Binds TableListFragment's RecyclerView field from the inflated layout by ID and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class TableListFragment_ViewBinding implements Unbinder {
  private TableListFragment target;

  public TableListFragment_ViewBinding(TableListFragment target, View source) {
    this.target = target;

    target.tablesListView = Utils.findRequiredViewAsType(source, R.id.table_listview, "field 'tablesListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TableListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablesListView = null;
  }
}
