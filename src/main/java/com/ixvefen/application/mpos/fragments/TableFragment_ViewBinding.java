/*
 * Binds TableFragment's @BindView fields: the constructor looks up each view by ID in the inflated
 * layout and fails if one is missing or of the wrong type. unbind clears the target and every
 * field, and a second unbind throws IllegalStateException.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class TableFragment_ViewBinding implements Unbinder {
  private TableFragment target;

  public TableFragment_ViewBinding(TableFragment target, View source) {
    this.target = target;

    target.etTableName = Utils.findRequiredViewAsType(source, R.id.et_table_name, "field 'etTableName'", EditText.class);
    target.tvSaveTable = Utils.findRequiredViewAsType(source, R.id.tv_save_table, "field 'tvSaveTable'", TextView.class);
    target.spinnerFloor = Utils.findRequiredViewAsType(source, R.id.spinner_floor, "field 'spinnerFloor'", Spinner.class);
    target.spinnerRoom = Utils.findRequiredViewAsType(source, R.id.spinner_room, "field 'spinnerRoom'", Spinner.class);
    target.btMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'btMinus'", ImageView.class);
    target.btPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'btPlus'", ImageView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.available = Utils.findRequiredViewAsType(source, R.id.rb_available, "field 'available'", RadioButton.class);
    target.unavailable = Utils.findRequiredViewAsType(source, R.id.rb_unavailable, "field 'unavailable'", RadioButton.class);
  }

  @Override
  public void unbind() {
    TableFragment target = this.target;
    // Clearing target first is what makes any repeated unbind throw instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTableName = null;
    target.tvSaveTable = null;
    target.spinnerFloor = null;
    target.spinnerRoom = null;
    target.btMinus = null;
    target.btPlus = null;
    target.tvQuantity = null;
    target.available = null;
    target.unavailable = null;
  }
}
