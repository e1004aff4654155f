/*
 * ButterKnife binding that assigns ChangeTableDialog's six view fields from the inflated dialog
 * view, and is returned by ButterKnife.bind in that dialog. Every lookup is required and fails if
 * an id is missing or has the wrong type. Unbind nulls the fields; because the target is cleared
 * first, a second unbind throws.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ChangeTableDialog_ViewBinding implements Unbinder {
  private ChangeTableDialog target;

  public ChangeTableDialog_ViewBinding(ChangeTableDialog target, View source) {
    this.target = target;

    target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'tvHeaderText'", TextView.class);
    target.ivCrossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'ivCrossIcon'", ImageView.class);
    target.spinnerFloor = Utils.findRequiredViewAsType(source, R.id.spinner_floor, "field 'spinnerFloor'", Spinner.class);
    target.spinnerRoom = Utils.findRequiredViewAsType(source, R.id.spinner_room, "field 'spinnerRoom'", Spinner.class);
    target.spinnerTable = Utils.findRequiredViewAsType(source, R.id.spinner_table, "field 'spinnerTable'", Spinner.class);
    target.tvChangeTable = Utils.findRequiredViewAsType(source, R.id.tv_change_table, "field 'tvChangeTable'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeTableDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderText = null;
    target.ivCrossIcon = null;
    target.spinnerFloor = null;
    target.spinnerRoom = null;
    target.spinnerTable = null;
    target.tvChangeTable = null;
  }
}
