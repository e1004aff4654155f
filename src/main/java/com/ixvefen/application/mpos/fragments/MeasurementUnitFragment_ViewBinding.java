/*
 * Looks up the fragment's eight view fields by id in the given source view and assigns them, then
 * clears them again on unbind. The constructor fills every field at once, and the fragment reads
 * those fields until unbind runs. Unbind may run only once per binding.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.google.android.material.textfield.TextInputLayout;

public class MeasurementUnitFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MeasurementUnitFragment target;

  @UiThread
  public MeasurementUnitFragment_ViewBinding(MeasurementUnitFragment target, View source) {
    this.target = target;

    // Each lookup passes the id, a field description used in any failure message, and the class
    // the view must have.
    target.etUnitName = Utils.findRequiredViewAsType(source, R.id.et_unit_name, "field 'etUnitName'", EditText.class);
    target.etConversionFactor = Utils.findRequiredViewAsType(source, R.id.et_conversion_factor, "field 'etConversionFactor'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_unit_description, "field 'etDescription'", EditText.class);
    target.layoutBaseUnit = Utils.findRequiredViewAsType(source, R.id.layout_base_unit, "field 'layoutBaseUnit'", RelativeLayout.class);
    target.tvBaseUnitName = Utils.findRequiredViewAsType(source, R.id.tv_base_unit_name, "field 'tvBaseUnitName'", TextView.class);
    target.tvSaveUnit = Utils.findRequiredViewAsType(source, R.id.measurement_save, "field 'tvSaveUnit'", TextView.class);
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputLayoutConversion = Utils.findRequiredViewAsType(source, R.id.input_conversion, "field 'inputLayoutConversion'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasurementUnitFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any later use of them fails.
    target.etUnitName = null;
    target.etConversionFactor = null;
    target.etDescription = null;
    target.layoutBaseUnit = null;
    target.tvBaseUnitName = null;
    target.tvSaveUnit = null;
    target.inputLayoutName = null;
    target.inputLayoutConversion = null;
  }
}
