/*
 * Connects PrinterActivity's five view fields to views found by id under source. Every lookup is
 * required, so a missing id fails during construction with a message naming the field. unbind()
 * nulls the fields and drops the target, and a second call throws.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class PrinterActivity_ViewBinding implements Unbinder {
  private PrinterActivity target;

  public PrinterActivity_ViewBinding(PrinterActivity target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.addPrinter = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'addPrinter'", TextView.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_emplty, "field 'layoutEmpty'", LinearLayout.class);
    target.printerListView = Utils.findRequiredViewAsType(source, R.id.printer_listview, "field 'printerListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PrinterActivity target = this.target;
    // A null target means unbind() already ran once. This throws rather than clearing fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.addPrinter = null;
    target.layoutEmpty = null;
    target.printerListView = null;
  }
}
