/*
 * Fills the dialog's view fields by looking up each view ID in the inflated layout and casting the
 * result to the field's type, and clears those fields again on unbind. ButterKnife.bind in the
 * dialog's setUpViews creates the instance that the dialog keeps as its unbinder.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class TableSelectionDialog_ViewBinding implements Unbinder {
  private TableSelectionDialog target;

  public TableSelectionDialog_ViewBinding(TableSelectionDialog target, View source) {
    this.target = target;

    // A missing ID or a view of the wrong type makes the lookup throw, with the field name in the
    // message.
    target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'tvHeaderText'", TextView.class);
    target.spinnerFloor = Utils.findRequiredViewAsType(source, R.id.spinner_floor, "field 'spinnerFloor'", Spinner.class);
    target.spinnerRoom = Utils.findRequiredViewAsType(source, R.id.spinner_room, "field 'spinnerRoom'", Spinner.class);
    target.spinnerTable = Utils.findRequiredViewAsType(source, R.id.spinner_table, "field 'spinnerTable'", Spinner.class);
    target.tvAddTable = Utils.findRequiredViewAsType(source, R.id.tv_add_table, "field 'tvAddTable'", TextView.class);
    target.ivCrossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'ivCrossIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TableSelectionDialog target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderText = null;
    target.spinnerFloor = null;
    target.spinnerRoom = null;
    target.spinnerTable = null;
    target.tvAddTable = null;
    target.ivCrossIcon = null;
  }
}
