/*
 * Connects FloorFragment's annotated fields to their views: the constructor finds each view by ID
 * in the inflated layout and assigns it, and unbind sets them back to null. A second unbind
 * throws, because the target reference is cleared on the first.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class FloorFragment_ViewBinding implements Unbinder {
  private FloorFragment target;

  public FloorFragment_ViewBinding(FloorFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the ID is absent or the view is not of the given class,
    // and the quoted field name is used in that error.
    target.etFloorName = Utils.findRequiredViewAsType(source, R.id.et_floor_name, "field 'etFloorName'", EditText.class);
    target.tvSaveFloor = Utils.findRequiredViewAsType(source, R.id.tv_save_floor, "field 'tvSaveFloor'", TextView.class);
    target.available = Utils.findRequiredViewAsType(source, R.id.rb_available, "field 'available'", RadioButton.class);
    target.unavailable = Utils.findRequiredViewAsType(source, R.id.rb_unavailable, "field 'unavailable'", RadioButton.class);
  }

  @Override
  public void unbind() {
    FloorFragment target = this.target;
    // Clearing target first makes any later unbind call fail here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFloorName = null;
    target.tvSaveFloor = null;
    target.available = null;
    target.unavailable = null;
  }
}
